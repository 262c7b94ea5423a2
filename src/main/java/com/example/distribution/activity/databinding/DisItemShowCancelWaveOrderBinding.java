/*
 * Holds typed references to the four TextViews of the dis_item_show_cancel_wave_order layout under
 * its LinearLayout root. The inflate overloads create the layout and hand its root to bind. bind
 * finds each view by id and throws a NullPointerException naming the first one it cannot find.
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

public final class DisItemShowCancelWaveOrderBinding implements ViewBinding {
  /**
   * This is the item's root, returned through getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView isPrinted;

  @NonNull
  public final TextView logisticCompany;

  @NonNull
  public final TextView logisticNo;

  @NonNull
  public final TextView rowNo;

  /**
   * The constructor is private and is reached only through bind, after all four lookups succeed.
   */
  private DisItemShowCancelWaveOrderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView isPrinted, @NonNull TextView logisticCompany, @NonNull TextView logisticNo,
      @NonNull TextView rowNo) {
    this.rootView = rootView;
    this.isPrinted = isPrinted;
    this.logisticCompany = logisticCompany;
    this.logisticNo = logisticNo;
    this.rowNo = rowNo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemShowCancelWaveOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach, so the result is always this layout's root. attachToParent
   * then adds it to parent, which must be non-null in that case.
   */
  @NonNull
  public static DisItemShowCancelWaveOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dis_item_show_cancel_wave_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemShowCancelWaveOrderBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the id of that view.
    int id;
    // Worked case: if logisticNo is absent, isPrinted and logisticCompany are found, id is left at
    // R.id.logisticNo, and rowNo is never looked up.
    missingId: {
      id = R.id.isPrinted;
      TextView isPrinted = rootView.findViewById(id);
      if (isPrinted == null) {
        break missingId;
      }

      id = R.id.logisticCompany;
      TextView logisticCompany = rootView.findViewById(id);
      if (logisticCompany == null) {
        break missingId;
      }

      id = R.id.logisticNo;
      TextView logisticNo = rootView.findViewById(id);
      if (logisticNo == null) {
        break missingId;
      }

      id = R.id.rowNo;
      TextView rowNo = rootView.findViewById(id);
      if (rowNo == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the bound view itself is a LinearLayout.
      return new DisItemShowCancelWaveOrderBinding((LinearLayout) rootView, isPrinted,
          logisticCompany, logisticNo, rowNo);
    }
    // The message carries the package:id/entry name of the missing view, not its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
