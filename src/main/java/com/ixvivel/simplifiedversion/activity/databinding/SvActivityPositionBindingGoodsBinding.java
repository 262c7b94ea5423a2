/*
 * Holds direct references to the views of the sv_activity_position_binding_goods layout, whose
 * root is a LinearLayout. The inflate overloads inflate that layout and pass its root to bind.
 * bind finds the five required views in order and throws with the first missing one's resource
 * name, so a binding is only returned once every field is non-null.
 */
package com.ixvivel.simplifiedversion.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvivel.simplifiedversion.activity.R;

public final class SvActivityPositionBindingGoodsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btConfirm;

  @NonNull
  public final LinearLayout layoutCurrent;

  @NonNull
  public final LinearLayout layoutPopup;

  @NonNull
  public final RecyclerView rvGoodsList;

  @NonNull
  public final TextView tvOnLocation;

  private SvActivityPositionBindingGoodsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btConfirm, @NonNull LinearLayout layoutCurrent,
      @NonNull LinearLayout layoutPopup, @NonNull RecyclerView rvGoodsList,
      @NonNull TextView tvOnLocation) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.layoutCurrent = layoutCurrent;
    this.layoutPopup = layoutPopup;
    this.rvGoodsList = rvGoodsList;
    this.tvOnLocation = tvOnLocation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SvActivityPositionBindingGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SvActivityPositionBindingGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the root is attached here only when attachToParent is true. That case
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.sv_activity_position_binding_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SvActivityPositionBindingGoodsBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so the exception after the block can report which id
    // failed.
    int id;
    missingId: {
      id = R.id.bt_confirm;
      AppCompatButton btConfirm = rootView.findViewById(id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.layout_current;
      LinearLayout layoutCurrent = rootView.findViewById(id);
      if (layoutCurrent == null) {
        break missingId;
      }

      id = R.id.layout_popup;
      LinearLayout layoutPopup = rootView.findViewById(id);
      if (layoutPopup == null) {
        break missingId;
      }

      id = R.id.rv_goods_list;
      RecyclerView rvGoodsList = rootView.findViewById(id);
      if (rvGoodsList == null) {
        break missingId;
      }

      id = R.id.tv_on_location;
      TextView tvOnLocation = rootView.findViewById(id);
      if (tvOnLocation == null) {
        break missingId;
      }

      // Binding a root that is not a LinearLayout fails with ClassCastException here.
      return new SvActivityPositionBindingGoodsBinding((LinearLayout) rootView, btConfirm,
          layoutCurrent, layoutPopup, rvGoodsList, tvOnLocation);
    }
    // Reached only by a break, which means the view with this id was absent from rootView's
    // hierarchy.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
