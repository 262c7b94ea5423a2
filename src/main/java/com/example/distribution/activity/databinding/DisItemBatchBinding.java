/*
 * Gives typed access to the six children of the dis_item_batch layout. Either inflate method
 * inflates the layout and then calls bind, and bind looks each child up by id, returning an
 * instance only when all are found. A missing child ends bind with a NullPointerException that
 * names its id.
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

public final class DisItemBatchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView batch;

  @NonNull
  public final TextView batchCount;

  @NonNull
  public final TextView batchId;

  /**
   * Typed as CheckBox, so the view at this id must be one, or the cast on assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final CheckBox batchLock;

  @NonNull
  public final TextView detail;

  @NonNull
  public final TextView snBatchFlag;

  private DisItemBatchBinding(@NonNull LinearLayout rootView, @NonNull TextView batch,
      @NonNull TextView batchCount, @NonNull TextView batchId, @NonNull CheckBox batchLock,
      @NonNull TextView detail, @NonNull TextView snBatchFlag) {
    this.rootView = rootView;
    this.batch = batch;
    this.batchCount = batchCount;
    this.batchId = batchId;
    this.batchLock = batchLock;
    this.detail = detail;
    this.snBatchFlag = snBatchFlag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemBatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemBatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching, when requested, goes through
    // addView, so the item root, not the parent, is what gets bound.
    View root = inflater.inflate(R.layout.dis_item_batch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemBatchBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Checks run batch, batchCount, batchId, batchLock, detail, snBatchFlag; with batch and
    // batchCount present but batchId absent, id ends as R.id.batchId and that name is reported.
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

      // The root cast requires the layout root to be a LinearLayout; otherwise this throws
      // ClassCastException after every child was found.
      return new DisItemBatchBinding((LinearLayout) rootView, batch, batchCount, batchId, batchLock,
          detail, snBatchFlag);
    }
    // getResourceName yields the package:id/entry form of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
