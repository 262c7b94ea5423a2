/*
 * Binds the barcode-test layout, a LinearLayout root holding three TextViews: goodsSliceBarcode,
 * orderSliceBarcode and rawBarcode. inflate builds the tree from
 * R.layout.app_activity_barcode_test and hands the root to bind. bind resolves the three views by
 * id in a fixed order and fails on the first one that is absent. The result keeps the root for
 * getRoot and the views in public final fields.
 */
package df.jky.pda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.R;

/**
 * Holds only the views found at bind time. All fields are final, so a newly inflated layout needs
 * a new instance.
 */
public final class AppActivityBarcodeTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView goodsSliceBarcode;

  @NonNull
  public final TextView orderSliceBarcode;

  @NonNull
  public final TextView rawBarcode;

  private AppActivityBarcodeTestBinding(@NonNull LinearLayout rootView,
      @NonNull TextView goodsSliceBarcode, @NonNull TextView orderSliceBarcode,
      @NonNull TextView rawBarcode) {
    this.rootView = rootView;
    this.goodsSliceBarcode = goodsSliceBarcode;
    this.orderSliceBarcode = orderSliceBarcode;
    this.rawBarcode = rawBarcode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppActivityBarcodeTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is neither attached nor given layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppActivityBarcodeTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, and addView below does the attaching. That requires parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.app_activity_barcode_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppActivityBarcodeTestBinding bind(@NonNull View rootView) {
    // The id is recorded before each lookup so a missing view can be reported by name.
    int id;
    // The lookup order is goodsSliceBarcode, orderSliceBarcode, rawBarcode. A null from
    // findViewById jumps past the return to the error path, so the first missing id in that order
    // is the one reported.
    missingId: {
      id = R.id.goodsSliceBarcode;
      TextView goodsSliceBarcode = rootView.findViewById(id);
      if (goodsSliceBarcode == null) {
        break missingId;
      }

      id = R.id.orderSliceBarcode;
      TextView orderSliceBarcode = rootView.findViewById(id);
      if (orderSliceBarcode == null) {
        break missingId;
      }

      id = R.id.rawBarcode;
      TextView rawBarcode = rootView.findViewById(id);
      if (rawBarcode == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new AppActivityBarcodeTestBinding((LinearLayout) rootView, goodsSliceBarcode,
          orderSliceBarcode, rawBarcode);
    }
    // Turns the failing id into its resource name for the exception message, for example one
    // ending in :id/rawBarcode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
