/*
 * Binds the dis_item_allocate_position_batch_header layout to typed final fields. Its LinearLayout
 * root holds three TextViews and one child typed only as View. Inflation ends in bind, which looks
 * up four children by ID and throws naming the first absent one. The positionBatchHeader field is
 * not looked up but is the root itself.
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

public final class DisItemAllocatePositionBatchHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView batch;

  /**
   * Typed as View, so no CheckBox methods are reachable through this field, unlike the batch row
   * binding's batchLock.
   */
  @NonNull
  public final View batchLock;

  /**
   * A TextView in this layout, whereas the batch row binding types numLayout as a LinearLayout.
   */
  @NonNull
  public final TextView numLayout;

  @NonNull
  public final LinearLayout positionBatchHeader;

  @NonNull
  public final TextView positionName;

  private DisItemAllocatePositionBatchHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView batch, @NonNull View batchLock, @NonNull TextView numLayout,
      @NonNull LinearLayout positionBatchHeader, @NonNull TextView positionName) {
    this.rootView = rootView;
    this.batch = batch;
    this.batchLock = batchLock;
    this.numLayout = numLayout;
    this.positionBatchHeader = positionBatchHeader;
    this.positionName = positionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemAllocatePositionBatchHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemAllocatePositionBatchHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params and returns the root
    // itself. With attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.dis_item_allocate_position_batch_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemAllocatePositionBatchHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Any null lookup breaks here with id set to that lookup's ID. The constructor runs only when
    // all four lookups succeed.
    missingId: {
      id = R.id.batch;
      TextView batch = rootView.findViewById(id);
      if (batch == null) {
        break missingId;
      }

      id = R.id.batchLock;
      View batchLock = rootView.findViewById(id);
      if (batchLock == null) {
        break missingId;
      }

      id = R.id.numLayout;
      TextView numLayout = rootView.findViewById(id);
      if (numLayout == null) {
        break missingId;
      }

      // Not a lookup: the root is reused, so id is left unchanged. This cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout positionBatchHeader = (LinearLayout) rootView;

      id = R.id.positionName;
      TextView positionName = rootView.findViewById(id);
      if (positionName == null) {
        break missingId;
      }

      return new DisItemAllocatePositionBatchHeaderBinding((LinearLayout) rootView, batch, batchLock,
          numLayout, positionBatchHeader, positionName);
    }
    // Example: if batch is found but batchLock is not, id is R.id.batchLock and the message ends
    // with id/batchLock.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
