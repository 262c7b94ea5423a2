/*
 * Binds the two TextViews of the dis_dialog_pickup layout, found under ids tv_pick_up and
 * tv_repair, to typed fields. inflate creates the LinearLayout-rooted hierarchy and passes it to
 * bind. bind returns a binding only when both views are found, and otherwise throws a
 * NullPointerException with the missing id's resource name.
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

public final class DisDialogPickupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPickUp;

  @NonNull
  public final TextView tvRepair;

  private DisDialogPickupBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPickUp,
      @NonNull TextView tvRepair) {
    this.rootView = rootView;
    this.tvPickUp = tvPickUp;
    this.tvRepair = tvRepair;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisDialogPickupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisDialogPickupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; a parent only affects its
    // layout params.
    View root = inflater.inflate(R.layout.dis_dialog_pickup, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisDialogPickupBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // tv_pick_up is checked first, so if both ids are missing, the error names tv_pick_up.
      id = R.id.tv_pick_up;
      TextView tvPickUp = rootView.findViewById(id);
      if (tvPickUp == null) {
        break missingId;
      }

      id = R.id.tv_repair;
      TextView tvRepair = rootView.findViewById(id);
      if (tvRepair == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout.
      return new DisDialogPickupBinding((LinearLayout) rootView, tvPickUp, tvRepair);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
