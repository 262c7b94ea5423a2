/*
 * Binds the two TextViews of the dis_item_serial_number layout, whose root must be a
 * RelativeLayout, into one holder object. Both inflate methods end in bind, which returns a
 * binding only when both views are found and otherwise throws a NullPointerException naming the
 * missing id.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisItemSerialNumberBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvSeruakNumber;

  @NonNull
  public final TextView tvSnStatus;

  private DisItemSerialNumberBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvSeruakNumber, @NonNull TextView tvSnStatus) {
    this.rootView = rootView;
    this.tvSeruakNumber = tvSeruakNumber;
    this.tvSnStatus = tvSnStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemSerialNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemSerialNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the view is added to it below when attachToParent
    // is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.dis_item_serial_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemSerialNumberBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one leaves the block with its id.
    int id;
    // If tv_seruak_number is missing, the tv_sn_status lookup never runs, so the message names
    // only the first id.
    missingId: {
      id = R.id.tv_seruak_number;
      TextView tvSeruakNumber = (TextView) rootView.findViewById(id);
      if (tvSeruakNumber == null) {
        break missingId;
      }

      id = R.id.tv_sn_status;
      TextView tvSnStatus = (TextView) rootView.findViewById(id);
      if (tvSnStatus == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when rootView is not a RelativeLayout.
      return new DisItemSerialNumberBinding((RelativeLayout) rootView, tvSeruakNumber, tvSnStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
