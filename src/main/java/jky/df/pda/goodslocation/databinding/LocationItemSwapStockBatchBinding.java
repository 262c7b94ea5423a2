/*
 * Binds the location_item_swap_stock_batch layout, a RelativeLayout row holding three TextViews, a
 * CheckBox and a LinearLayout. Callers inflate it through either inflate overload or hand an
 * existing root to bind, and every path builds the holder in bind. bind checks the five children
 * in a fixed order and throws a NullPointerException naming the first ID it cannot find.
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

public final class LocationItemSwapStockBatchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView batch;

  @NonNull
  public final TextView batchId;

  @NonNull
  public final CheckBox batchLock;

  @NonNull
  public final LinearLayout numLayout;

  @NonNull
  public final TextView stock;

  private LocationItemSwapStockBatchBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView batch, @NonNull TextView batchId, @NonNull CheckBox batchLock,
      @NonNull LinearLayout numLayout, @NonNull TextView stock) {
    this.rootView = rootView;
    this.batch = batch;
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
  public static LocationItemSwapStockBatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationItemSwapStockBatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation so that bind always receives the row root. The
    // parent only supplies layout params here, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.location_item_swap_stock_batch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationItemSwapStockBatchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID before the search, so a break leaves id on the missing view for the
    // message built after the block. Views are checked in field order, so with several IDs absent
    // only the first one in this sequence is named.
    missingId: {
      id = R.id.batch;
      TextView batch = rootView.findViewById(id);
      if (batch == null) {
        break missingId;
      }

      id = R.id.batchId;
      TextView batchId = rootView.findViewById(id);
      if (batchId == null) {
        break missingId;
      }

      id = R.id.batchLock;
      // The result must be a CheckBox or a subclass of it, otherwise the assignment throws
      // ClassCastException before the null check.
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

      // The RelativeLayout cast happens last, so a root of another type raises ClassCastException
      // only once all five children have been found.
      return new LocationItemSwapStockBatchBinding((RelativeLayout) rootView, batch, batchId,
          batchLock, numLayout, stock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
