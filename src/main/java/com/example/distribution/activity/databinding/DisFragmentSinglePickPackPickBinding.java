/*
 * Typed holder for the single-pick pack-pick layout, whose FrameLayout root is its only bound
 * view. inflate and bind both yield a holder whose getRoot returns that FrameLayout.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisFragmentSinglePickPackPickBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private DisFragmentSinglePickPackPickBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisFragmentSinglePickPackPickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisFragmentSinglePickPackPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added by hand, so bind sees the layout's own root
    // rather than the parent.
    View root = inflater.inflate(R.layout.dis_fragment_single_pick_pack_pick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisFragmentSinglePickPackPickBinding bind(@NonNull View rootView) {
    // With no child views to look up, the only check is on the root itself. A root of another type
    // fails at the cast below with ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DisFragmentSinglePickPackPickBinding((FrameLayout) rootView);
  }
}
