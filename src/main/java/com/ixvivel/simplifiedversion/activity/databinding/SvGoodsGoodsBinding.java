/*
 * Binds the sv_goods_goods layout, whose single view is a RecyclerView used as both the root and
 * rvOwnerGoodsList. Inflation loads the layout and calls bind, which performs no child lookups.
 */
package com.ixvivel.simplifiedversion.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvivel.simplifiedversion.activity.R;

public final class SvGoodsGoodsBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView rvOwnerGoodsList;

  private SvGoodsGoodsBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView rvOwnerGoodsList) {
    this.rootView = rootView;
    this.rvOwnerGoodsList = rvOwnerGoodsList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static SvGoodsGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because the view is attached through an explicit
   * addView after inflation.
   */
  @NonNull
  public static SvGoodsGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sv_goods_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SvGoodsGoodsBinding bind(@NonNull View rootView) {
    // An explicit check is needed, because casting null succeeds in Java and would place null in
    // both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the list itself; a root of any other class throws ClassCastException here.
    RecyclerView rvOwnerGoodsList = (RecyclerView) rootView;

    return new SvGoodsGoodsBinding((RecyclerView) rootView, rvOwnerGoodsList);
  }
}
