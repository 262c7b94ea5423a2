/*
 * Wraps the QC-type layout: a LinearLayout root holding a DataListenableRecyclerView and a
 * SwipeRefreshLayout, both exposed as final fields. Both inflate overloads inflate the resource
 * and call bind. bind needs both ids present and throws a NullPointerException naming the first
 * one that is missing.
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

public final class DisFragmentOrderQcTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DataListenableRecyclerView disQcRecycler;

  @NonNull
  public final SwipeRefreshLayout disSwRefresh;

  private DisFragmentOrderQcTypeBinding(@NonNull LinearLayout rootView,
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
  public static DisFragmentOrderQcTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisFragmentOrderQcTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout params. A true attachToParent
    // then adds the view and needs a non-null parent.
    View root = inflater.inflate(R.layout.dis_fragment_order_qc_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisFragmentOrderQcTypeBinding bind(@NonNull View rootView) {
    int id;
    // dis_qc_recycler is looked up first, so if both views are absent the error names it.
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

      // Casts the root to LinearLayout; a different root type throws ClassCastException.
      return new DisFragmentOrderQcTypeBinding((LinearLayout) rootView, disQcRecycler,
          disSwRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
