/*
 * Binds the views of the dis_item_split_pack_sn layout, a LinearLayout root with two text views,
 * into one object with a public field per view. inflate creates the tree and calls bind, or bind
 * can take an existing root. The root serves as llItemSerial, and only the two text views are
 * looked up by id. A missing one causes bind to throw an exception naming it.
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

public final class DisItemSplitPackSnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as the root, since bind assigns the root itself instead of searching for a
   * child.
   */
  @NonNull
  public final LinearLayout llItemSerial;

  @NonNull
  public final TextView tvBatchNo;

  @NonNull
  public final TextView tvSerailNo;

  private DisItemSplitPackSnBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llItemSerial, @NonNull TextView tvBatchNo,
      @NonNull TextView tvSerailNo) {
    this.rootView = rootView;
    this.llItemSerial = llItemSerial;
    this.tvBatchNo = tvBatchNo;
    this.tvSerailNo = tvSerailNo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemSplitPackSnBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemSplitPackSnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only to derive layout params, and attaching is left to addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dis_item_split_pack_sn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemSplitPackSnBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Runs before any id is assigned. A root that is not a LinearLayout fails with
      // ClassCastException here, and only the two text views below can trigger the missing-id
      // error.
      LinearLayout llItemSerial = (LinearLayout) rootView;

      id = R.id.tv_batch_no;
      TextView tvBatchNo = rootView.findViewById(id);
      if (tvBatchNo == null) {
        break missingId;
      }

      id = R.id.tv_serail_no;
      TextView tvSerailNo = rootView.findViewById(id);
      if (tvSerailNo == null) {
        break missingId;
      }

      return new DisItemSplitPackSnBinding((LinearLayout) rootView, llItemSerial, tvBatchNo,
          tvSerailNo);
    }
    // Only tv_batch_no or tv_serail_no can reach this point, and the message ends with whichever
    // one's full resource name was not found first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
