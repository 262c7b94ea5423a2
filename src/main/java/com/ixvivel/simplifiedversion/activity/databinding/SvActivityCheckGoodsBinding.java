/*
 * Holds typed references to the views of sv_activity_check_goods. inflate builds the layout and
 * passes the root to bind. bind looks up each required view by id in a fixed order and stops at
 * the first one it cannot find. A binding object therefore exists only after all five views were
 * found, and getRoot returns the LinearLayout root.
 */
package com.ixvivel.simplifiedversion.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvivel.simplifiedversion.activity.R;

public final class SvActivityCheckGoodsBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, as the ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final LinearLayout layoutOwner;

  @NonNull
  public final LinearLayout layoutPopup;

  @NonNull
  public final LinearLayout llOwnerName;

  @NonNull
  public final TextView tvOwnerName;

  private SvActivityCheckGoodsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flContent, @NonNull LinearLayout layoutOwner,
      @NonNull LinearLayout layoutPopup, @NonNull LinearLayout llOwnerName,
      @NonNull TextView tvOwnerName) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.layoutOwner = layoutOwner;
    this.layoutPopup = layoutPopup;
    this.llOwnerName = llOwnerName;
    this.tvOwnerName = tvOwnerName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SvActivityCheckGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates the layout with no parent and does not attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SvActivityCheckGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added afterwards, so bind gets the layout's own
    // root in both cases; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.sv_activity_check_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SvActivityCheckGoodsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump out with id still holding the missing view's
    // id. For example, if layout_popup is absent, the first two lookups succeed and id is
    // R.id.layout_popup when the exception is built.
    missingId: {
      id = R.id.fl_content;
      FrameLayout flContent = rootView.findViewById(id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.layout_owner;
      LinearLayout layoutOwner = rootView.findViewById(id);
      if (layoutOwner == null) {
        break missingId;
      }

      id = R.id.layout_popup;
      LinearLayout layoutPopup = rootView.findViewById(id);
      if (layoutPopup == null) {
        break missingId;
      }

      id = R.id.ll_owner_name;
      LinearLayout llOwnerName = rootView.findViewById(id);
      if (llOwnerName == null) {
        break missingId;
      }

      id = R.id.tv_owner_name;
      TextView tvOwnerName = rootView.findViewById(id);
      if (tvOwnerName == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new SvActivityCheckGoodsBinding((LinearLayout) rootView, flContent, layoutOwner,
          layoutPopup, llOwnerName, tvOwnerName);
    }
    // getResourceName turns the numeric id into its resource name, so the message names the view
    // that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
