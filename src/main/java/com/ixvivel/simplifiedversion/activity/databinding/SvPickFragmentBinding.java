/*
 * Binds the sv_pick_fragment layout, whose root view is itself a RecyclerView, so there are no
 * children to look up. bind only checks for null and casts. Both getRoot and disRecycleview return
 * that one RecyclerView.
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

public final class SvPickFragmentBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * Refers to the same instance as rootView, not to a child of it.
   */
  @NonNull
  public final RecyclerView disRecycleview;

  private SvPickFragmentBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView disRecycleview) {
    this.rootView = rootView;
    this.disRecycleview = disRecycleview;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static SvPickFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SvPickFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sv_pick_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SvPickFragmentBinding bind(@NonNull View rootView) {
    // Without this guard, the cast below would accept null and produce a binding that holds null
    // views.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException here.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new SvPickFragmentBinding((RecyclerView) rootView, recyclerView);
  }
}
