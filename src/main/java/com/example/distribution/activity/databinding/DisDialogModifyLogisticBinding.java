/*
 * Binds the modify-logistic dialog layout: cancel and ok Buttons, a logistic selector TextView,
 * and a NewScanEditText from the router widget library for the logistic number. inflate produces
 * the view tree unattached, optionally adds it to a parent, and passes it to bind. bind looks up
 * each id in turn and either builds the binding or throws, naming the first id it could not find.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.router.widget.NewScanEditText;

public final class DisDialogModifyLogisticBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final NewScanEditText logisticNo;

  @NonNull
  public final Button ok;

  @NonNull
  public final TextView selectLogistic;

  private DisDialogModifyLogisticBinding(@NonNull LinearLayout rootView, @NonNull Button cancel,
      @NonNull NewScanEditText logisticNo, @NonNull Button ok, @NonNull TextView selectLogistic) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.logisticNo = logisticNo;
    this.ok = ok;
    this.selectLogistic = selectLogistic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisDialogModifyLogisticBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisDialogModifyLogisticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at this call so that the layout root itself is returned. A given
    // parent still supplies layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dis_dialog_modify_logistic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisDialogModifyLogisticBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cancel;
      Button cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.logisticNo;
      // The generic findViewById casts to NewScanEditText at runtime. A view with this id but a
      // different class produces a ClassCastException rather than the missing-view message.
      NewScanEditText logisticNo = rootView.findViewById(id);
      if (logisticNo == null) {
        break missingId;
      }

      id = R.id.ok;
      Button ok = rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.selectLogistic;
      TextView selectLogistic = rootView.findViewById(id);
      if (selectLogistic == null) {
        break missingId;
      }

      // All four lookups have succeeded here. The root must be a LinearLayout, or the cast throws.
      return new DisDialogModifyLogisticBinding((LinearLayout) rootView, cancel, logisticNo, ok,
          selectLogistic);
    }
    // Lookup order is cancel, logisticNo, ok, selectLogistic, and the message names the first of
    // these whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
