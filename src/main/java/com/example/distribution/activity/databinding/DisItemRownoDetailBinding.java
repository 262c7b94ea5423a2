/*
 * Binds the views of the dis_item_rowno_detail layout to typed, final fields, so callers reach
 * them without repeated lookups. Callers either use an inflate method, both of which end in bind,
 * or pass an already inflated root straight to bind. bind resolves all ten child views by id and
 * throws a NullPointerException naming the first id it cannot find, so a returned binding holds
 * only non-null references. The root must be a LinearLayout, because bind casts it to one.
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

public final class DisItemRownoDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivGoodsPic;

  @NonNull
  public final LinearLayout layoutPosition;

  @NonNull
  public final TextView tvBatchNo;

  @NonNull
  public final TextView tvCompany;

  /**
   * Typed as CopyTextView, so the view under tv_goods_barcode must be that class or a subclass;
   * bind casts it without checking first.
   */
  @NonNull
  public final CopyTextView tvGoodsBarcode;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvGoodsNo;

  @NonNull
  public final TextView tvOutOfStock;

  @NonNull
  public final TextView tvPositionName;

  @NonNull
  public final TextView tvRule;

  private DisItemRownoDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivGoodsPic,
      @NonNull LinearLayout layoutPosition, @NonNull TextView tvBatchNo, @NonNull TextView tvCompany,
      @NonNull CopyTextView tvGoodsBarcode, @NonNull TextView tvGoodsName,
      @NonNull TextView tvGoodsNo, @NonNull TextView tvOutOfStock,
      @NonNull TextView tvPositionName, @NonNull TextView tvRule) {
    this.rootView = rootView;
    this.ivGoodsPic = ivGoodsPic;
    this.layoutPosition = layoutPosition;
    this.tvBatchNo = tvBatchNo;
    this.tvCompany = tvCompany;
    this.tvGoodsBarcode = tvGoodsBarcode;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsNo = tvGoodsNo;
    this.tvOutOfStock = tvOutOfStock;
    this.tvPositionName = tvPositionName;
    this.tvRule = tvRule;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemRownoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not turned into layout params and the view
    // is left unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemRownoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the row root itself rather than the parent,
    // while parent still supplies layout params; attaching is done by hand below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dis_item_rowno_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemRownoDetailBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one leaves the block with its id.
    int id;
    // The checks run in field order, so if both tv_batch_no's view and tv_rule's view were absent,
    // the exception would name only the tvBatchNo id because that check comes earlier.
    missingId: {
      id = R.id.iv_goods_pic;
      ImageView ivGoodsPic = (ImageView) rootView.findViewById(id);
      if (ivGoodsPic == null) {
        break missingId;
      }

      id = R.id.layoutPosition;
      LinearLayout layoutPosition = (LinearLayout) rootView.findViewById(id);
      if (layoutPosition == null) {
        break missingId;
      }

      id = R.id.tvBatchNo;
      TextView tvBatchNo = (TextView) rootView.findViewById(id);
      if (tvBatchNo == null) {
        break missingId;
      }

      id = R.id.tv_company;
      TextView tvCompany = (TextView) rootView.findViewById(id);
      if (tvCompany == null) {
        break missingId;
      }

      id = R.id.tv_goods_barcode;
      CopyTextView tvGoodsBarcode = (CopyTextView) rootView.findViewById(id);
      if (tvGoodsBarcode == null) {
        break missingId;
      }

      id = R.id.tv_goods_name;
      TextView tvGoodsName = (TextView) rootView.findViewById(id);
      if (tvGoodsName == null) {
        break missingId;
      }

      id = R.id.tv_goods_no;
      TextView tvGoodsNo = (TextView) rootView.findViewById(id);
      if (tvGoodsNo == null) {
        break missingId;
      }

      id = R.id.tvOutOfStock;
      TextView tvOutOfStock = (TextView) rootView.findViewById(id);
      if (tvOutOfStock == null) {
        break missingId;
      }

      id = R.id.tvPositionName;
      TextView tvPositionName = (TextView) rootView.findViewById(id);
      if (tvPositionName == null) {
        break missingId;
      }

      id = R.id.tv_rule;
      TextView tvRule = (TextView) rootView.findViewById(id);
      if (tvRule == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new DisItemRownoDetailBinding((LinearLayout) rootView, ivGoodsPic, layoutPosition,
          tvBatchNo, tvCompany, tvGoodsBarcode, tvGoodsName, tvGoodsNo, tvOutOfStock,
          tvPositionName, tvRule);
    }
    // Converts the numeric id into its resource name, so the message identifies the view rather
    // than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
