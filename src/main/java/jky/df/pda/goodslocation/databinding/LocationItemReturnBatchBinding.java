/*
 * Binds one batch row whose root is a RelativeLayout, unlike a plain list of text fields. It keeps
 * four text views, a CheckBox and a LinearLayout container. inflate creates the tree and delegates
 * to bind. bind checks the six IDs in order and either builds the binding through the private
 * constructor or throws, naming the first missing ID. Callers that already have the view tree call
 * bind directly.
 */
package jky.df.pda.goodslocation.databinding;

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

import jky.df.pda.goodslocation.R;

/**
 * getRoot returns the RelativeLayout, so bind must be given a tree whose root has that class.
 */
public final class LocationItemReturnBatchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView batch;

  @NonNull
  public final TextView batchCount;

  @NonNull
  public final TextView batchId;

  @NonNull
  public final CheckBox batchLock;

  @NonNull
  public final LinearLayout numLayout;

  @NonNull
  public final TextView stock;

  private LocationItemReturnBatchBinding(@NonNull RelativeLayout rootView, @NonNull TextView batch,
      @NonNull TextView batchCount, @NonNull TextView batchId, @NonNull CheckBox batchLock,
      @NonNull LinearLayout numLayout, @NonNull TextView stock) {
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
  public static LocationItemReturnBatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationItemReturnBatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent-based layout parameters.
    // The add is done only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.location_item_return_batch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationItemReturnBatchBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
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

      // findViewById is generic, so a view of another class under this ID fails with a
      // ClassCastException at the assignment, not through the missing-view branch.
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

      // Reached only when all six lookups returned non-null. The cast to RelativeLayout fails for
      // any other root class.
      return new LocationItemReturnBatchBinding((RelativeLayout) rootView, batch, batchCount,
          batchId, batchLock, numLayout, stock);
    }
    // id still holds the failed lookup's ID; for example, if only R.id.stock is absent, the
    // message names that ID after the first five succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
