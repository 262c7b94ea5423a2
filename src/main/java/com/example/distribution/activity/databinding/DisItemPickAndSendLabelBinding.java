/*
 * Binds the views of the dis_item_pick_and_send_label layout to typed fields. inflate leads to
 * bind, and bind alone calls the constructor. bind looks up ten IDs and takes the root itself as
 * layoutGoods. Binding either returns a fully filled instance or throws a NullPointerException
 * that names the first absent ID.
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

import df.jky.pda.common.widget.CopyTextView;

public final class DisItemPickAndSendLabelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivImageSmall;

  /**
   * Holds the root view itself rather than a child found by ID, so it is the same object as
   * rootView.
   */
  @NonNull
  public final LinearLayout layoutGoods;

  @NonNull
  public final CopyTextView tvBarcode;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvGoodsNo;

  @NonNull
  public final TextView tvGoodsNumber;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvLabelSn;

  @NonNull
  public final TextView tvSpecGoods;

  @NonNull
  public final TextView tvSupplier;

  @NonNull
  public final View vLine;

  /**
   * Only bind reaches this constructor, after every view has been found, so the arguments are
   * never null here.
   */
  private DisItemPickAndSendLabelBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivImageSmall, @NonNull LinearLayout layoutGoods,
      @NonNull CopyTextView tvBarcode, @NonNull TextView tvGoodsName, @NonNull TextView tvGoodsNo,
      @NonNull TextView tvGoodsNumber, @NonNull TextView tvLabel, @NonNull TextView tvLabelSn,
      @NonNull TextView tvSpecGoods, @NonNull TextView tvSupplier, @NonNull View vLine) {
    this.rootView = rootView;
    this.ivImageSmall = ivImageSmall;
    this.layoutGoods = layoutGoods;
    this.tvBarcode = tvBarcode;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsNo = tvGoodsNo;
    this.tvGoodsNumber = tvGoodsNumber;
    this.tvLabel = tvLabel;
    this.tvLabelSn = tvLabelSn;
    this.tvSpecGoods = tvSpecGoods;
    this.tvSupplier = tvSupplier;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The returned root is unattached and has no parent LayoutParams; use the three-argument
   * overload to supply a parent.
   */
  @NonNull
  public static DisItemPickAndSendLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemPickAndSendLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, and attaching is done manually below, so the returned
    // binding's root is always the inflated view and never the parent.
    View root = inflater.inflate(R.layout.dis_item_pick_and_send_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works for any view inflated from this layout. Lookups run in declaration order, from
   * iv_image_small to v_line.
   */
  @NonNull
  public static DisItemPickAndSendLabelBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A break from this block skips the return, leaving id set to the lookup that returned null.
    missingId: {
      id = R.id.iv_image_small;
      ImageView ivImageSmall = rootView.findViewById(id);
      if (ivImageSmall == null) {
        break missingId;
      }

      // The cast happens after only the image lookup. A root that is not a LinearLayout throws
      // ClassCastException here, not the missing-view error.
      LinearLayout layoutGoods = (LinearLayout) rootView;

      id = R.id.tv_barcode;
      CopyTextView tvBarcode = rootView.findViewById(id);
      if (tvBarcode == null) {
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

      id = R.id.tv_goods_number;
      TextView tvGoodsNumber = rootView.findViewById(id);
      if (tvGoodsNumber == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = rootView.findViewById(id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_label_sn;
      TextView tvLabelSn = rootView.findViewById(id);
      if (tvLabelSn == null) {
        break missingId;
      }

      id = R.id.tv_spec_goods;
      TextView tvSpecGoods = rootView.findViewById(id);
      if (tvSpecGoods == null) {
        break missingId;
      }

      id = R.id.tv_supplier;
      TextView tvSupplier = rootView.findViewById(id);
      if (tvSupplier == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      return new DisItemPickAndSendLabelBinding((LinearLayout) rootView, ivImageSmall, layoutGoods,
          tvBarcode, tvGoodsName, tvGoodsNo, tvGoodsNumber, tvLabel, tvLabelSn, tvSpecGoods,
          tvSupplier, vLine);
    }
    // The name comes from the view's own resources, so the message shows the symbolic ID, such as
    // package:id/tv_supplier, rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
