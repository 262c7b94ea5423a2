/*
 * Binds the seven child views of the dis_item_pick_task_batch layout, including the batchLock
 * CheckBox, to typed fields. Both inflate paths call bind, which looks up every ID before calling
 * the private constructor. Unlike the other bindings, the root has no alias field: it is cast to
 * LinearLayout only when the instance is built.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

/**
 * The fields are final and set once, so one instance stays tied to the view it was bound to.
 */
public final class DisItemPickTaskBatchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView batch;

  @NonNull
  public final TextView batchCount;

  @NonNull
  public final TextView batchId;

  @NonNull
  public final CheckBox batchLock;

  @NonNull
  public final TextView detail;

  @NonNull
  public final TextView snBatchFlag;

  @NonNull
  public final TextView unBoxCount;

  /**
   * Reached only from bind, once all seven lookups are non-null.
   */
  private DisItemPickTaskBatchBinding(@NonNull LinearLayout rootView, @NonNull TextView batch,
      @NonNull TextView batchCount, @NonNull TextView batchId, @NonNull CheckBox batchLock,
      @NonNull TextView detail, @NonNull TextView snBatchFlag, @NonNull TextView unBoxCount) {
    this.rootView = rootView;
    this.batch = batch;
    this.batchCount = batchCount;
    this.batchId = batchId;
    this.batchLock = batchLock;
    this.detail = detail;
    this.snBatchFlag = snBatchFlag;
    this.unBoxCount = unBoxCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemPickTaskBatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemPickTaskBatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.dis_item_pick_task_batch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * IDs here are camelCase, such as batchCount, and are checked in the order listed. A view can
   * therefore fail on batch before unBoxCount is ever checked.
   */
  @NonNull
  public static DisItemPickTaskBatchBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Breaking out of this block goes straight to the throw below, with id naming the view that
    // was not found.
    missingId: {
      id = R.id.batch;
      TextView batch = rootView.findViewById(id);
      if (batch == null) {
        break missingId;
      }

      id = R.id.batchCount;
      TextView batchCount = rootView.findViewById(id);
      if (batchCount == null) {
        break missingId;
      }

      id = R.id.batchId;
      TextView batchId = rootView.findViewById(id);
      if (batchId == null) {
        break missingId;
      }

      id = R.id.batchLock;
      CheckBox batchLock = rootView.findViewById(id);
      if (batchLock == null) {
        break missingId;
      }

      id = R.id.detail;
      TextView detail = rootView.findViewById(id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.snBatchFlag;
      TextView snBatchFlag = rootView.findViewById(id);
      if (snBatchFlag == null) {
        break missingId;
      }

      id = R.id.unBoxCount;
      TextView unBoxCount = rootView.findViewById(id);
      if (unBoxCount == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups pass. A root that is not a LinearLayout
      // throws ClassCastException, not the missing-view NullPointerException.
      return new DisItemPickTaskBatchBinding((LinearLayout) rootView, batch, batchCount, batchId,
          batchLock, detail, snBatchFlag, unBoxCount);
    }
    // Converts the integer ID into its resource name, so the message reads package:id/detail, for
    // example, instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
