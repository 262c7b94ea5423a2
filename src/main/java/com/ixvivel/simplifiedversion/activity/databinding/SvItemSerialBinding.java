/*
 * Wraps the inflated sv_item_serial layout as a ViewBinding: the root is a LinearLayout that holds
 * a batch-number TextView. Callers either use one of the two inflate overloads, which both end in
 * bind, or call bind on a view they already have. bind looks up the child view once, and the final
 * fields then keep those references for the life of the binding.
 */
package com.ixvivel.simplifiedversion.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvivel.simplifiedversion.activity.R;

public final class SvItemSerialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because the layout's root itself serves as the item container.
   */
  @NonNull
  public final LinearLayout llItemSerial;

  @NonNull
  public final TextView tvBatchNo;

  private SvItemSerialBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llItemSerial, @NonNull TextView tvBatchNo) {
    this.rootView = rootView;
    this.llItemSerial = llItemSerial;
    this.tvBatchNo = tvBatchNo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SvItemSerialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SvItemSerialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent without adding
    // the view; the addView below attaches it only when attachToParent is true.
    View root = inflater.inflate(R.layout.sv_item_serial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SvItemSerialBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one ends in the exception below.
    LinearLayout llItemSerial = (LinearLayout) rootView;

    // id records which lookup is in progress, so after a break out of the labeled block the
    // exception can name the view that was missing.
    int id;
    missingId: {
      id = R.id.tv_batch_no;
      TextView tvBatchNo = rootView.findViewById(id);
      if (tvBatchNo == null) {
        break missingId;
      }

      return new SvItemSerialBinding((LinearLayout) rootView, llItemSerial, tvBatchNo);
    }
    // Turns the numeric id into its resource name, in package:type/entry form, for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
