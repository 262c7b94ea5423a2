/*
 * Wraps the dis_dialog_show_cancel_wave_order layout: a LinearLayout root with an ok TextView and
 * a MaxHeightRecyclerView named recycleView. Inflate builds the tree and hands its root to bind.
 * Bind finds both children and calls the private constructor, or throws when one is missing. Both
 * fields are final and set once.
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

import df.jky.pda.common.widget.MaxHeightRecyclerView;

public final class DisDialogShowCancelWaveOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ok;

  @NonNull
  public final MaxHeightRecyclerView recycleView;

  private DisDialogShowCancelWaveOrderBinding(@NonNull LinearLayout rootView, @NonNull TextView ok,
      @NonNull MaxHeightRecyclerView recycleView) {
    this.rootView = rootView;
    this.ok = ok;
    this.recycleView = recycleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisDialogShowCancelWaveOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisDialogShowCancelWaveOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only sets the root's layout parameters; attaching happens through addView below,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.dis_dialog_show_cancel_wave_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisDialogShowCancelWaveOrderBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one is reported by its id.
    int id;
    // A break skips the return with id on the failed lookup; if ok is found but recycleView is
    // not, the message names recycleView.
    missingId: {
      id = R.id.ok;
      TextView ok = rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.recycleView;
      // Cast to MaxHeightRecyclerView, so another view class under this id throws
      // ClassCastException.
      MaxHeightRecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      // The cast rejects any root that is not a LinearLayout.
      return new DisDialogShowCancelWaveOrderBinding((LinearLayout) rootView, ok, recycleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
