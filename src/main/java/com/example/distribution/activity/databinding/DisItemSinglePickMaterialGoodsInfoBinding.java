/*
 * Binds the views of the dis_item_single_pick_material_goods_info layout, whose root is a
 * RelativeLayout. The inflate methods build the tree and pass it to bind. bind looks up six ids in
 * order, fails on the first missing one, and only then builds the binding. The root is stored
 * twice, as rootView and as materialGoodsLayout.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisItemSinglePickMaterialGoodsInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final ImageView goodsImg;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final TextView goodsSpec;

  @NonNull
  public final TextView goodsStatus;

  @NonNull
  public final TextView goodsUnit;

  /**
   * Set from the root cast in bind, not from an id lookup, so it is the same view that getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout materialGoodsLayout;

  private DisItemSinglePickMaterialGoodsInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull View dividerLine, @NonNull ImageView goodsImg, @NonNull TextView goodsName,
      @NonNull TextView goodsSpec, @NonNull TextView goodsStatus, @NonNull TextView goodsUnit,
      @NonNull RelativeLayout materialGoodsLayout) {
    this.rootView = rootView;
    this.dividerLine = dividerLine;
    this.goodsImg = goodsImg;
    this.goodsName = goodsName;
    this.goodsSpec = goodsSpec;
    this.goodsStatus = goodsStatus;
    this.goodsUnit = goodsUnit;
    this.materialGoodsLayout = materialGoodsLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemSinglePickMaterialGoodsInfoBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent to get layout params but never lets the inflater attach; attaching is
   * done by addView below, which needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static DisItemSinglePickMaterialGoodsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dis_item_single_pick_material_goods_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If dividerLine is present but goodsSpec is missing, id holds R.id.goodsSpec when the block is
   * left, so the message names goodsSpec and goodsStatus and goodsUnit are never looked up.
   */
  @NonNull
  public static DisItemSinglePickMaterialGoodsInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      id = R.id.dividerLine;
      View dividerLine = rootView.findViewById(id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.goodsImg;
      ImageView goodsImg = rootView.findViewById(id);
      if (goodsImg == null) {
        break missingId;
      }

      id = R.id.goodsName;
      TextView goodsName = rootView.findViewById(id);
      if (goodsName == null) {
        break missingId;
      }

      id = R.id.goodsSpec;
      TextView goodsSpec = rootView.findViewById(id);
      if (goodsSpec == null) {
        break missingId;
      }

      id = R.id.goodsStatus;
      TextView goodsStatus = rootView.findViewById(id);
      if (goodsStatus == null) {
        break missingId;
      }

      id = R.id.goodsUnit;
      TextView goodsUnit = rootView.findViewById(id);
      if (goodsUnit == null) {
        break missingId;
      }

      // The root cast happens only after all six lookups succeed, so a missing view is reported
      // before a wrong root class would raise a ClassCastException.
      RelativeLayout materialGoodsLayout = (RelativeLayout) rootView;

      return new DisItemSinglePickMaterialGoodsInfoBinding((RelativeLayout) rootView, dividerLine,
          goodsImg, goodsName, goodsSpec, goodsStatus, goodsUnit, materialGoodsLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
