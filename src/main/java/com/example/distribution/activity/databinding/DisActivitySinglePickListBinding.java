/*
 * Gives typed access to R.layout.dis_activity_single_pick_list, whose LinearLayout root holds a
 * FrameLayout container and a scan layout wrapped in a nested RouterActivitySearchBinding. inflate
 * creates the tree, and bind resolves both ids before the private constructor runs; if either is
 * absent, it throws a NullPointerException naming the missing resource.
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

import df.jky.pda.router.databinding.RouterActivitySearchBinding;

public final class DisActivitySinglePickListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  /**
   * Binding built from the view with id scanLayout rather than that view itself.
   */
  @NonNull
  public final RouterActivitySearchBinding scanLayout;

  private DisActivitySinglePickListBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout container, @NonNull RouterActivitySearchBinding scanLayout) {
    this.rootView = rootView;
    this.container = container;
    this.scanLayout = scanLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivitySinglePickListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivitySinglePickListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attaching stays off here so the inflater returns the
    // layout root that bind expects.
    View root = inflater.inflate(R.layout.dis_activity_single_pick_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivitySinglePickListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so a break reports the first missing one: if container is
    // found but scanLayout is not, id equals R.id.scanLayout when the exception is built.
    missingId: {
      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.scanLayout;
      View scanLayout = rootView.findViewById(id);
      if (scanLayout == null) {
        break missingId;
      }
      RouterActivitySearchBinding binding_scanLayout = RouterActivitySearchBinding.bind(scanLayout);

      // The cast requires a LinearLayout root and throws ClassCastException otherwise.
      return new DisActivitySinglePickListBinding((LinearLayout) rootView, container,
          binding_scanLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
