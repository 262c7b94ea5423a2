/*
 * Binds the dis_fragment_after_sale_list layout: a LinearLayout root with a logistic chooser, a
 * SwipeRefreshLayout, an OwnerView, a DataListenableRecyclerView and an included search layout.
 * Every inflate call ends in bind, which resolves the five ids in a fixed order and throws at the
 * first one missing, so a constructed instance has all fields set. The included search view is not
 * kept as a raw View; it is wrapped in RouterActivitySearchBinding, and its children are reached
 * through tvContext.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.ChooseItemView;
import df.jky.pda.common.widget.DataListenableRecyclerView;
import df.jky.pda.common.widget.OwnerView;
import df.jky.pda.router.databinding.RouterActivitySearchBinding;

public final class DisFragmentAfterSaleListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ChooseItemView chooseLogisticView;

  @NonNull
  public final SwipeRefreshLayout disSwRefresh;

  @NonNull
  public final OwnerView ownerView;

  @NonNull
  public final DataListenableRecyclerView recyclerView;

  @NonNull
  public final RouterActivitySearchBinding tvContext;

  private DisFragmentAfterSaleListBinding(@NonNull LinearLayout rootView,
      @NonNull ChooseItemView chooseLogisticView, @NonNull SwipeRefreshLayout disSwRefresh,
      @NonNull OwnerView ownerView, @NonNull DataListenableRecyclerView recyclerView,
      @NonNull RouterActivitySearchBinding tvContext) {
    this.rootView = rootView;
    this.chooseLogisticView = chooseLogisticView;
    this.disSwRefresh = disSwRefresh;
    this.ownerView = ownerView;
    this.recyclerView = recyclerView;
    this.tvContext = tvContext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisFragmentAfterSaleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisFragmentAfterSaleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so the result is the inflated view itself rather
    // than the parent; when attachToParent is true it is added by hand, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.dis_fragment_after_sale_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisFragmentAfterSaleListBinding bind(@NonNull View rootView) {
    // Looks up each required view; leaves the block with the id of the first one missing.
    int id;
    missingId: {
      id = R.id.chooseLogisticView;
      ChooseItemView chooseLogisticView = rootView.findViewById(id);
      if (chooseLogisticView == null) {
        break missingId;
      }

      id = R.id.dis_sw_refresh;
      SwipeRefreshLayout disSwRefresh = rootView.findViewById(id);
      if (disSwRefresh == null) {
        break missingId;
      }

      id = R.id.ownerView;
      OwnerView ownerView = rootView.findViewById(id);
      if (ownerView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      DataListenableRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_context;
      // This is looked up as a plain View because it is the root of an included layout; the next
      // step builds that layout's own binding from it.
      View tvContext = rootView.findViewById(id);
      if (tvContext == null) {
        break missingId;
      }
      RouterActivitySearchBinding binding_tvContext = RouterActivitySearchBinding.bind(tvContext);

      // The cast throws ClassCastException if the bound root is not a LinearLayout, even when all
      // five views are present.
      return new DisFragmentAfterSaleListBinding((LinearLayout) rootView, chooseLogisticView,
          disSwRefresh, ownerView, recyclerView, binding_tvContext);
    }
    // id holds whichever lookup broke out first. For example, when both dis_sw_refresh and
    // tv_context are absent, the message names dis_sw_refresh, because it is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
