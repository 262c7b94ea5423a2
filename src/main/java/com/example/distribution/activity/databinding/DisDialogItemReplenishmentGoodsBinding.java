/*
 * Binds one replenishment-goods row layout: a selection CheckBox, an image, five TextViews for
 * goods details and stock, and the LinearLayout root, which is also exposed as itemContain.
 * inflate produces the row unattached, optionally adds it to a parent, and calls bind. bind
 * resolves each child id in order and throws on the first one missing. itemContain is taken from
 * the root itself, so it can never be reported missing.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisDialogItemReplenishmentGoodsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbGoodsSelected;

  @NonNull
  public final LinearLayout itemContain;

  @NonNull
  public final ImageView ivGoodsImage;

  @NonNull
  public final TextView tvGoodsBarcode;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvGoodsNo;

  @NonNull
  public final TextView tvGoodsSpec;

  @NonNull
  public final TextView tvGoodsUnit;

  @NonNull
  public final TextView tvStock;

  private DisDialogItemReplenishmentGoodsBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbGoodsSelected, @NonNull LinearLayout itemContain,
      @NonNull ImageView ivGoodsImage, @NonNull TextView tvGoodsBarcode,
      @NonNull TextView tvGoodsName, @NonNull TextView tvGoodsNo, @NonNull TextView tvGoodsSpec,
      @NonNull TextView tvGoodsUnit, @NonNull TextView tvStock) {
    this.rootView = rootView;
    this.cbGoodsSelected = cbGoodsSelected;
    this.itemContain = itemContain;
    this.ivGoodsImage = ivGoodsImage;
    this.tvGoodsBarcode = tvGoodsBarcode;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsNo = tvGoodsNo;
    this.tvGoodsSpec = tvGoodsSpec;
    this.tvGoodsUnit = tvGoodsUnit;
    this.tvStock = tvStock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisDialogItemReplenishmentGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisDialogItemReplenishmentGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the row's own root, and bind relies on that. Any parent passed in,
    // such as a list container, still determines the layout params. A null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.dis_dialog_item_replenishment_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisDialogItemReplenishmentGoodsBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // Lookup order: cb_goods_selected, iv_goods_image, tv_goods_barcode, tv_goods_name,
    // tv_goods_no, tv_goods_spec, tv_goods_unit, tv_stock. If several views are absent, the
    // exception reports only the first in this list.
    missingId: {
      id = R.id.cb_goods_selected;
      CheckBox cbGoodsSelected = rootView.findViewById(id);
      if (cbGoodsSelected == null) {
        break missingId;
      }

      // itemContain is the root itself, not a child lookup, so id is not reassigned and no null
      // check applies. The cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout itemContain = (LinearLayout) rootView;

      id = R.id.iv_goods_image;
      ImageView ivGoodsImage = rootView.findViewById(id);
      if (ivGoodsImage == null) {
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

      id = R.id.tv_goods_spec;
      TextView tvGoodsSpec = rootView.findViewById(id);
      if (tvGoodsSpec == null) {
        break missingId;
      }

      id = R.id.tv_goods_unit;
      TextView tvGoodsUnit = rootView.findViewById(id);
      if (tvGoodsUnit == null) {
        break missingId;
      }

      id = R.id.tv_stock;
      TextView tvStock = rootView.findViewById(id);
      if (tvStock == null) {
        break missingId;
      }

      // rootView and itemContain are the same object, so getRoot() and itemContain give the same
      // view.
      return new DisDialogItemReplenishmentGoodsBinding((LinearLayout) rootView, cbGoodsSelected,
          itemContain, ivGoodsImage, tvGoodsBarcode, tvGoodsName, tvGoodsNo, tvGoodsSpec,
          tvGoodsUnit, tvStock);
    }
    // id still holds the last lookup before the break. For example, a missing tv_goods_unit is
    // named here, while tv_stock is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
