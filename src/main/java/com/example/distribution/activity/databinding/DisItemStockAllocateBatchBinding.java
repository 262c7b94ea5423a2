/*
 * Binds the views of the dis_item_stock_allocate_batch layout, whose root is a RelativeLayout,
 * into one object with a public field per view. The children are text views, a CheckBox and a
 * LinearLayout. inflate builds the tree and calls bind, and bind also accepts a root inflated
 * elsewhere. bind searches for the six children by id in order and builds the binding only when
 * every search succeeds. Otherwise it throws with the first missing id's resource name.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisItemStockAllocateBatchBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a RelativeLayout; bind casts the inflated root to this type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView batch;

  @NonNull
  public final TextView batchCount;

  @NonNull
  public final TextView batchId;

  /**
   * A CheckBox, so callers can read or set its checked state directly.
   */
  @NonNull
  public final CheckBox batchLock;

  @NonNull
  public final LinearLayout numLayout;

  @NonNull
  public final TextView stock;

  private DisItemStockAllocateBatchBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView batch, @NonNull TextView batchCount, @NonNull TextView batchId,
      @NonNull CheckBox batchLock, @NonNull LinearLayout numLayout, @NonNull TextView stock) {
    this.rootView = rootView;
    this.batch = batch;
    this.batchCount = batchCount;
    this.batchId = batchId;
    this.batchLock = batchLock;
    this.numLayout = numLayout;
    this.stock = stock;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemStockAllocateBatchBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemStockAllocateBatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView does it below, so parent must not be null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dis_item_stock_allocate_batch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemStockAllocateBatchBinding bind(@NonNull View rootView) {
    int id;
    // On any null lookup the code breaks out of this block, skipping the constructor, with id
    // holding the id that was missing. The earliest gap in the sequence is the one reported.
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

      id = R.id.numLayout;
      LinearLayout numLayout = rootView.findViewById(id);
      if (numLayout == null) {
        break missingId;
      }

      id = R.id.stock;
      TextView stock = rootView.findViewById(id);
      if (stock == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after all six lookups
      // have succeeded.
      return new DisItemStockAllocateBatchBinding((RelativeLayout) rootView, batch, batchCount,
          batchId, batchLock, numLayout, stock);
    }
    // For example, if numLayout is absent, id equals R.id.numLayout, and the message ends with its
    // qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
