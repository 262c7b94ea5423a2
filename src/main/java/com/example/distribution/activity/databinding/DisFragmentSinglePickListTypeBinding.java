/*
 * Typed holder for the single-pick list layout: a LinearLayout root holding a
 * DataListenableRecyclerView and a SwipeRefreshLayout. inflate creates the layout without
 * attaching, optionally adds it to the parent, then hands it to bind. bind looks each child up by
 * id and builds the holder only when both are present.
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

import df.jky.pda.common.widget.DataListenableRecyclerView;

public final class DisFragmentSinglePickListTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DataListenableRecyclerView disQcRecycler;

  @NonNull
  public final SwipeRefreshLayout disSwRefresh;

  private DisFragmentSinglePickListTypeBinding(@NonNull LinearLayout rootView,
      @NonNull DataListenableRecyclerView disQcRecycler,
      @NonNull SwipeRefreshLayout disSwRefresh) {
    this.rootView = rootView;
    this.disQcRecycler = disQcRecycler;
    this.disSwRefresh = disSwRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisFragmentSinglePickListTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisFragmentSinglePickListTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and calling addView afterwards keeps root as the inflated layout
    // itself rather than the parent. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.dis_fragment_single_pick_list_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisFragmentSinglePickListTypeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. The first null breaks out with id still set to that view's id,
    // and getResourceName turns it into the name shown in the NullPointerException.
    missingId: {
      id = R.id.dis_qc_recycler;
      DataListenableRecyclerView disQcRecycler = (DataListenableRecyclerView) rootView.findViewById(id);
      if (disQcRecycler == null) {
        break missingId;
      }

      id = R.id.dis_sw_refresh;
      SwipeRefreshLayout disSwRefresh = (SwipeRefreshLayout) rootView.findViewById(id);
      if (disSwRefresh == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other type throws
      // ClassCastException here.
      return new DisFragmentSinglePickListTypeBinding((LinearLayout) rootView, disQcRecycler,
          disSwRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
