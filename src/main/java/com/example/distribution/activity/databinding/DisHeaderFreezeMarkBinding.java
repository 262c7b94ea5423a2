/*
 * Typed holder for the freeze-mark header layout: a LinearLayout root with three text views for
 * operator time, operator type and order number. inflate builds the layout unattached, adds it to
 * the parent on request and passes it to bind. bind resolves the three views by id and returns the
 * holder only when all exist.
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

public final class DisHeaderFreezeMarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView operatorTime;

  @NonNull
  public final TextView operatorType;

  @NonNull
  public final TextView orderNo;

  private DisHeaderFreezeMarkBinding(@NonNull LinearLayout rootView,
      @NonNull TextView operatorTime, @NonNull TextView operatorType, @NonNull TextView orderNo) {
    this.rootView = rootView;
    this.operatorTime = operatorTime;
    this.operatorType = operatorType;
    this.orderNo = orderNo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisHeaderFreezeMarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisHeaderFreezeMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the layout its params while keeping root as the
    // layout's own top view for bind.
    View root = inflater.inflate(R.layout.dis_header_freeze_mark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisHeaderFreezeMarkBinding bind(@NonNull View rootView) {
    int id;
    // Views are checked in the order operatorTime, operatorType, orderNo. The first null exits the
    // block with id naming it, and the exception message carries that resource name.
    missingId: {
      id = R.id.operatorTime;
      TextView operatorTime = (TextView) rootView.findViewById(id);
      if (operatorTime == null) {
        break missingId;
      }

      id = R.id.operatorType;
      TextView operatorType = (TextView) rootView.findViewById(id);
      if (operatorType == null) {
        break missingId;
      }

      id = R.id.orderNo;
      TextView orderNo = (TextView) rootView.findViewById(id);
      if (orderNo == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new DisHeaderFreezeMarkBinding((LinearLayout) rootView, operatorTime, operatorType,
          orderNo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
