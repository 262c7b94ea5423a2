/*
 * Binds dis_dialog_choose_build_wave_order: a LinearLayout root with an AppCompatButton and a
 * RecyclerView. bind looks up both ids and either returns a fully filled instance or throws,
 * naming the first missing view. The inflate methods lead into it.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisDialogChooseBuildWaveOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton disCancel;

  @NonNull
  public final RecyclerView recyclerView;

  private DisDialogChooseBuildWaveOrderBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton disCancel, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.disCancel = disCancel;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisDialogChooseBuildWaveOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the view is not attached and its root layout parameters are not resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisDialogChooseBuildWaveOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. Attaching happens below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dis_dialog_choose_build_wave_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisDialogChooseBuildWaveOrderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The button is checked first, so if both views are missing the message names dis_cancel.
      id = R.id.dis_cancel;
      AppCompatButton disCancel = rootView.findViewById(id);
      if (disCancel == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // ClassCastException if the root is not a LinearLayout.
      return new DisDialogChooseBuildWaveOrderBinding((LinearLayout) rootView, disCancel,
          recyclerView);
    }
    // The resource name of the missing id goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
