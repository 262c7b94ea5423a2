/*
 * Binds dis_fragment_all_wave, whose root is a SwipeRefreshLayout wrapping a RecyclerView and an
 * included no-data layout. bind resolves bg_no_data and then recycleview, throwing for the first
 * one missing. It uses the root itself as the pull-to-refresh view, so getRoot() and pullToRefresh
 * return the same object.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.databinding.CommonBgNoDataBinding;

public final class DisFragmentAllWaveBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final CommonBgNoDataBinding bgNoData;

  @NonNull
  public final SwipeRefreshLayout pullToRefresh;

  @NonNull
  public final RecyclerView recycleview;

  private DisFragmentAllWaveBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull CommonBgNoDataBinding bgNoData, @NonNull SwipeRefreshLayout pullToRefresh,
      @NonNull RecyclerView recycleview) {
    this.rootView = rootView;
    this.bgNoData = bgNoData;
    this.pullToRefresh = pullToRefresh;
    this.recycleview = recycleview;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisFragmentAllWaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisFragmentAllWaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that the SwipeRefreshLayout root, not the parent,
    // reaches bind; parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.dis_fragment_all_wave, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisFragmentAllWaveBinding bind(@NonNull View rootView) {
    // Looks up each required view; leaves the block with the id of the first one missing.
    int id;
    missingId: {
      id = R.id.bg_no_data;
      View bgNoData = rootView.findViewById(id);
      if (bgNoData == null) {
        break missingId;
      }
      // The included no-data layout is exposed through its own binding type, built from the view
      // just found.
      CommonBgNoDataBinding binding_bgNoData = CommonBgNoDataBinding.bind(bgNoData);

      // There is no lookup here: the root is cast directly, so a root that is not a
      // SwipeRefreshLayout throws ClassCastException before recycleview is checked.
      SwipeRefreshLayout pullToRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.recycleview;
      RecyclerView recycleview = rootView.findViewById(id);
      if (recycleview == null) {
        break missingId;
      }

      return new DisFragmentAllWaveBinding((SwipeRefreshLayout) rootView, binding_bgNoData,
          pullToRefresh, recycleview);
    }
    // This is reached only after a break. If bg_no_data is present but recycleview is not, the
    // message names recycleview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
