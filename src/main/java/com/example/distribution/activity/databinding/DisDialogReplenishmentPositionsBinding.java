/*
 * Wraps the dis_dialog_replenishment_positions layout: a LinearLayout root holding a RecyclerView
 * and two TextViews, tvCancel and tvSubmit. Inflate creates the tree and bind resolves the three
 * views by id, so callers can use fields instead of repeated lookups. Bind calls the private
 * constructor only when every view is present; otherwise it throws. Fields are final, so a binding
 * keeps pointing at the views it was built with.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisDialogReplenishmentPositionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSubmit;

  private DisDialogReplenishmentPositionsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerview, @NonNull TextView tvCancel, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.recyclerview = recyclerview;
    this.tvCancel = tvCancel;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisDialogReplenishmentPositionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root is returned detached, and the caller places
    // it, for example as a dialog's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisDialogReplenishmentPositionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the root take the parent's layout parameters without
    // being attached; attaching happens only through addView below, which throws on a null parent.
    View root = inflater.inflate(R.layout.dis_dialog_replenishment_positions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisDialogReplenishmentPositionsBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one is reported by its id.
    int id;
    // The id variable is reassigned before each lookup, so a break leaves it on the missing view;
    // if recyclerview and tv_cancel exist but tv_submit does not, the exception names tv_submit.
    missingId: {
      id = R.id.recyclerview;
      RecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      // Casting the root means bind accepts only a LinearLayout root.
      return new DisDialogReplenishmentPositionsBinding((LinearLayout) rootView, recyclerview,
          tvCancel, tvSubmit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
