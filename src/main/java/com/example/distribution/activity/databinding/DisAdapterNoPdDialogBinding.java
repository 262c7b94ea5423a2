/*
 * Wraps the goods-row layout dis_adapter_no_pd_dialog in typed fields: an image, a nested
 * LinearLayout and seven text views under a LinearLayout root. inflate creates the tree and hands
 * it to bind. bind looks up every required view by id and stops at the first one that is absent,
 * so a constructed instance never holds a null view. Fields are final and set once by the private
 * constructor, so callers can get an instance only through inflate or bind.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisAdapterNoPdDialogBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot with its concrete LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivGoodsPic;

  /**
   * Holds the view whose id is layout.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final TextView tvBatch;

  @NonNull
  public final TextView tvCompany;

  @NonNull
  public final TextView tvGoodsBarcode;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvGoodsNo;

  @NonNull
  public final TextView tvGoodsStock;

  @NonNull
  public final TextView tvRule;

  private DisAdapterNoPdDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivGoodsPic,
      @NonNull LinearLayout layout2, @NonNull TextView tvBatch, @NonNull TextView tvCompany,
      @NonNull TextView tvGoodsBarcode, @NonNull TextView tvGoodsName, @NonNull TextView tvGoodsNo,
      @NonNull TextView tvGoodsStock, @NonNull TextView tvRule) {
    this.rootView = rootView;
    this.ivGoodsPic = ivGoodsPic;
    this.layout_2 = layout2;
    this.tvBatch = tvBatch;
    this.tvCompany = tvCompany;
    this.tvGoodsBarcode = tvGoodsBarcode;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsNo = tvGoodsNo;
    this.tvGoodsStock = tvGoodsStock;
    this.tvRule = tvRule;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisAdapterNoPdDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so root layout parameters from the XML are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisAdapterNoPdDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets the parent supply layout parameters; attaching
    // is done separately below. parent must be non-null when attachToParent is true, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.dis_adapter_no_pd_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisAdapterNoPdDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.iv_goods_pic;
      ImageView ivGoodsPic = rootView.findViewById(id);
      if (ivGoodsPic == null) {
        break missingId;
      }

      // Example: if iv_goods_pic is found but this lookup returns null, id now holds R.id.layout,
      // the break skips the constructor, and the exception below names that id.
      id = R.id.layout;
      LinearLayout layout2 = rootView.findViewById(id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.tv_batch;
      TextView tvBatch = rootView.findViewById(id);
      if (tvBatch == null) {
        break missingId;
      }

      id = R.id.tv_company;
      TextView tvCompany = rootView.findViewById(id);
      if (tvCompany == null) {
        break missingId;
      }

      id = R.id.tv_goods_barcode;
      TextView tvGoodsBarcode = rootView.findViewById(id);
      if (tvGoodsBarcode == null) {
        break missingId;
      }

      id = R.id.tv_goods_name;
      TextView tvGoodsName = rootView.findViewById(id);
      if (tvGoodsName == null) {
        break missingId;
      }

      id = R.id.tv_goods_no;
      TextView tvGoodsNo = rootView.findViewById(id);
      if (tvGoodsNo == null) {
        break missingId;
      }

      id = R.id.tv_goods_stock;
      TextView tvGoodsStock = rootView.findViewById(id);
      if (tvGoodsStock == null) {
        break missingId;
      }

      id = R.id.tv_rule;
      TextView tvRule = rootView.findViewById(id);
      if (tvRule == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type makes it throw
      // ClassCastException.
      return new DisAdapterNoPdDialogBinding((LinearLayout) rootView, ivGoodsPic, layout2, tvBatch,
          tvCompany, tvGoodsBarcode, tvGoodsName, tvGoodsNo, tvGoodsStock, tvRule);
    }
    // getResourceName turns the numeric id into its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
