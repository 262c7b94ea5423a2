/*
 * Gives typed access to the quality check screen: a LinearLayout root holding one FrameLayout
 * container, reached through inflate or bind.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisActivityQualityCheckBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout disQcContainer;

  private DisActivityQualityCheckBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout disQcContainer) {
    this.rootView = rootView;
    this.disQcContainer = disQcContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivityQualityCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityQualityCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only sets the root's layout parameters; attaching happens below and needs a
    // non-null parent when requested.
    View root = inflater.inflate(R.layout.dis_activity_quality_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityQualityCheckBinding bind(@NonNull View rootView) {
    // With a single required child there is no labeled block. A missing container throws at once,
    // with its resource name in the message, before the root is cast.
    int id = R.id.dis_qc_container;
    FrameLayout disQcContainer = (FrameLayout) rootView.findViewById(id);
    if (disQcContainer == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a LinearLayout, or this cast throws ClassCastException.
    return new DisActivityQualityCheckBinding((LinearLayout) rootView, disQcContainer);
  }
}
