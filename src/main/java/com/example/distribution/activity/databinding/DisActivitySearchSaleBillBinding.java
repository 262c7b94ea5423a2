/*
 * Binds the dis_activity_search_sale_bill layout, whose root view is itself the FrameLayout
 * exposed as container. bind therefore does no child lookups: it casts the root and uses it for
 * both fields.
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

@SuppressWarnings("CheckResult")
public final class DisActivitySearchSaleBillBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as rootView, since bind passes the one cast root for both constructor
   * arguments.
   */
  @NonNull
  public final FrameLayout container;

  private DisActivitySearchSaleBillBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivitySearchSaleBillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivitySearchSaleBillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dis_activity_search_sale_bill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivitySearchSaleBillBinding bind(@NonNull View rootView) {
    // Fails at once with the message "rootView" when no view is supplied.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a FrameLayout.
    FrameLayout container = (FrameLayout) rootView;

    return new DisActivitySearchSaleBillBinding((FrameLayout) rootView, container);
  }
}
