/*
 * Binds the dis_item_allocate_position_batch layout to typed final fields. Its LinearLayout root
 * holds four TextViews, a CheckBox and a nested LinearLayout. The inflate overloads inflate the
 * layout detached and hand the root to bind. bind looks up the six children by ID in field order
 * and either builds the instance or throws, naming the first absent ID.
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

public final class DisItemAllocatePositionBatchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView batch;

  @NonNull
  public final TextView batchCount;

  /**
   * A CheckBox here, while the header binding maps the same ID name to a plain View.
   */
  @NonNull
  public final CheckBox batchLock;

  @NonNull
  public final LinearLayout numLayout;

  @NonNull
  public final TextView positionName;

  @NonNull
  public final TextView stock;

  private DisItemAllocatePositionBatchBinding(@NonNull LinearLayout rootView,
      @NonNull TextView batch, @NonNull TextView batchCount, @NonNull CheckBox batchLock,
      @NonNull LinearLayout numLayout, @NonNull TextView positionName, @NonNull TextView stock) {
    this.rootView = rootView;
    this.batch = batch;
    this.batchCount = batchCount;
    this.batchLock = batchLock;
    this.numLayout = numLayout;
    this.positionName = positionName;
    this.stock = stock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemAllocatePositionBatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemAllocatePositionBatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without being attached, so bind receives the row root. A
    // true attachToParent with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.dis_item_allocate_position_batch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemAllocatePositionBatchBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out with id set to that lookup's ID, skipping the constructor. Later
    // lookups are never reached.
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

      id = R.id.positionName;
      TextView positionName = rootView.findViewById(id);
      if (positionName == null) {
        break missingId;
      }

      id = R.id.stock;
      TextView stock = rootView.findViewById(id);
      if (stock == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout; otherwise this cast throws
      // ClassCastException.
      return new DisItemAllocatePositionBatchBinding((LinearLayout) rootView, batch, batchCount,
          batchLock, numLayout, positionName, stock);
    }
    // Example: if batch and batchCount exist but batchLock does not, the message ends with
    // id/batchLock.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
