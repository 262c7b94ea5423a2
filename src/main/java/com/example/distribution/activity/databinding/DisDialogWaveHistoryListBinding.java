/*
 * Binds the dis_dialog_wave_history_list layout, a LinearLayout root that holds a RecyclerView and
 * a close TextView, into final fields. Both inflate overloads end in bind, and a root that is
 * already inflated can go straight to bind; either way both ids are checked before an instance
 * exists, so no field is ever null.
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

public final class DisDialogWaveHistoryListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView tvClose;

  private DisDialogWaveHistoryListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerview, @NonNull TextView tvClose) {
    this.rootView = rootView;
    this.recyclerview = recyclerview;
    this.tvClose = tvClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisDialogWaveHistoryListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisDialogWaveHistoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then calling addView keeps the returned root as the inflated view, because
    // LayoutInflater returns the parent when it attaches itself; parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dis_dialog_wave_history_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisDialogWaveHistoryListBinding bind(@NonNull View rootView) {
    // Looks up each required view; leaves the block with the id of the first one missing.
    int id;
    missingId: {
      id = R.id.recyclerview;
      RecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.tv_close;
      TextView tvClose = rootView.findViewById(id);
      if (tvClose == null) {
        break missingId;
      }

      return new DisDialogWaveHistoryListBinding((LinearLayout) rootView, recyclerview, tvClose);
    }
    // This line is reached only through a break. For example, if the RecyclerView is found but
    // tv_close is not, id still holds tv_close and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
