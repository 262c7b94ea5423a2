/*
 * Binds the dis_activity_shelf layout: a LinearLayout root with one required FrameLayout,
 * fl_container. inflate inflates the layout and delegates to bind. bind returns a binding only if
 * fl_container is present. If it is absent, bind throws a NullPointerException naming that ID.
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

@SuppressWarnings("CheckResult")
public final class DisActivityShelfBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  private DisActivityShelfBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flContainer) {
    this.rootView = rootView;
    this.flContainer = flContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivityShelfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityShelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dis_activity_shelf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityShelfBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // fl_container is the only lookup, so it is the only ID the error below can ever name.
      id = R.id.fl_container;
      FrameLayout flContainer = rootView.findViewById(id);
      if (flContainer == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; a root of another type raises ClassCastException rather
      // than the missing-view error.
      return new DisActivityShelfBinding((LinearLayout) rootView, flContainer);
    }
    // Reached only when fl_container was not found; getResourceName turns the numeric ID into a
    // readable name ending in id/fl_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
