/*
 * Binds the dis_item_goods_location layout: a RelativeLayout root with two plain View elements, an
 * ImageView and two TextViews. inflate creates the view tree and hands it to bind, which looks up
 * bg_line_bottom, bg_line_rigth, iv_triangle, tv_location and tv_tab_num in that order. The first
 * one not found ends the lookups with a NullPointerException naming its ID. Only when all five
 * exist does bind create the binding, so every public field is non-null.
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

public final class DisItemGoodsLocationBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, so getRoot returns that type and bind casts the root to it.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View bgLineBottom;

  @NonNull
  public final View bgLineRigth;

  @NonNull
  public final ImageView ivTriangle;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvTabNum;

  private DisItemGoodsLocationBinding(@NonNull RelativeLayout rootView,
      @NonNull View bgLineBottom, @NonNull View bgLineRigth, @NonNull ImageView ivTriangle,
      @NonNull TextView tvLocation, @NonNull TextView tvTabNum) {
    this.rootView = rootView;
    this.bgLineBottom = bgLineBottom;
    this.bgLineRigth = bgLineRigth;
    this.ivTriangle = ivTriangle;
    this.tvLocation = tvLocation;
    this.tvTabNum = tvTabNum;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemGoodsLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemGoodsLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, is used only to build LayoutParams; attaching is left to the addView
    // below, so it happens only when attachToParent is true.
    View root = inflater.inflate(R.layout.dis_item_goods_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemGoodsLocationBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its ID in "id".
    int id;
    missingId: {
      id = R.id.bg_line_bottom;
      View bgLineBottom = rootView.findViewById(id);
      if (bgLineBottom == null) {
        break missingId;
      }

      id = R.id.bg_line_rigth;
      View bgLineRigth = rootView.findViewById(id);
      if (bgLineRigth == null) {
        break missingId;
      }

      id = R.id.iv_triangle;
      ImageView ivTriangle = rootView.findViewById(id);
      if (ivTriangle == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = rootView.findViewById(id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_tab_num;
      TextView tvTabNum = rootView.findViewById(id);
      if (tvTabNum == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout here; a root of any other type throws
      // ClassCastException even after all five lookups have succeeded.
      return new DisItemGoodsLocationBinding((RelativeLayout) rootView, bgLineBottom, bgLineRigth,
          ivTriangle, tvLocation, tvTabNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
