/*
 * Wraps the dis_dialog_replenishment_merge layout in an object that holds its LinearLayout root
 * and the continueMerge and startRepair TextViews, so callers reach them through fields instead of
 * repeated lookups. Either inflate overload builds the view tree and passes its root to bind. Bind
 * finds each required view and calls the private constructor only when both exist. All fields are
 * final and set once, so a binding always matches the tree it came from.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisDialogReplenishmentMergeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView continueMerge;

  @NonNull
  public final TextView startRepair;

  private DisDialogReplenishmentMergeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView continueMerge, @NonNull TextView startRepair) {
    this.rootView = rootView;
    this.continueMerge = continueMerge;
    this.startRepair = startRepair;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisDialogReplenishmentMergeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisDialogReplenishmentMergeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters suited to it; false keeps the
    // inflater from attaching it, and the addView below does that instead, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dis_dialog_replenishment_merge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisDialogReplenishmentMergeBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one is reported by its id.
    int id;
    // A break skips the return and falls through to the exception with id still holding the failed
    // lookup; if continueMerge exists but startRepair does not, the message names startRepair.
    missingId: {
      id = R.id.continueMerge;
      TextView continueMerge = rootView.findViewById(id);
      if (continueMerge == null) {
        break missingId;
      }

      id = R.id.startRepair;
      TextView startRepair = rootView.findViewById(id);
      if (startRepair == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the given root is not a LinearLayout.
      return new DisDialogReplenishmentMergeBinding((LinearLayout) rootView, continueMerge,
          startRepair);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
