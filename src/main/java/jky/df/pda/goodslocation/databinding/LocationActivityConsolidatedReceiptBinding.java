/*
 * Binds the views of the location_activity_consolidated_receipt layout to typed fields. These are
 * a confirm button, a ChooseItemView, two owner LinearLayouts, a RecyclerView of orders and three
 * TextViews. inflate produces the tree from the layout, and bind resolves all eight children by ID
 * before constructing the holder, so a binding exists only when every view is present. Every field
 * is final and set once in the private constructor, and the root is reachable only through
 * getRoot.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.common.widget.ChooseItemView;

import jky.df.pda.goodslocation.R;

public final class LocationActivityConsolidatedReceiptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btConfirm;

  /**
   * ChooseItemView comes from the common widget package. bind checks only that a view with this ID
   * exists; findViewById's generic result is assigned to this type, so a view of another class
   * under the ID fails with ClassCastException.
   */
  @NonNull
  public final ChooseItemView chooseLogisticView;

  @NonNull
  public final LinearLayout layoutOwner;

  @NonNull
  public final LinearLayout llOwnerName;

  @NonNull
  public final RecyclerView recycleviewOrders;

  @NonNull
  public final TextView tvClear;

  @NonNull
  public final TextView tvOwnerName;

  @NonNull
  public final TextView tvScanedOrderCount;

  private LocationActivityConsolidatedReceiptBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btConfirm, @NonNull ChooseItemView chooseLogisticView,
      @NonNull LinearLayout layoutOwner, @NonNull LinearLayout llOwnerName,
      @NonNull RecyclerView recycleviewOrders, @NonNull TextView tvClear,
      @NonNull TextView tvOwnerName, @NonNull TextView tvScanedOrderCount) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.chooseLogisticView = chooseLogisticView;
    this.layoutOwner = layoutOwner;
    this.llOwnerName = llOwnerName;
    this.recycleviewOrders = recycleviewOrders;
    this.tvClear = tvClear;
    this.tvOwnerName = tvOwnerName;
    this.tvScanedOrderCount = tvScanedOrderCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationActivityConsolidatedReceiptBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience form for callers without a container; it is the same as passing a null parent
    // and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationActivityConsolidatedReceiptBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never handed to the inflater. Passing false here and calling addView
    // afterwards means the root is added at most once, and a true flag with a null parent throws
    // at addView.
    View root = inflater.inflate(R.layout.location_activity_consolidated_receipt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationActivityConsolidatedReceiptBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one breaks out to report its ID.
    int id;
    // Example: a layout lacking ll_owner_name passes the bt_confirm, chooseLogisticView and
    // layout_owner checks, then breaks at the fourth, and the throw below reports ll_owner_name.
    missingId: {
      id = R.id.bt_confirm;
      AppCompatButton btConfirm = rootView.findViewById(id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.chooseLogisticView;
      ChooseItemView chooseLogisticView = rootView.findViewById(id);
      if (chooseLogisticView == null) {
        break missingId;
      }

      id = R.id.layout_owner;
      LinearLayout layoutOwner = rootView.findViewById(id);
      if (layoutOwner == null) {
        break missingId;
      }

      id = R.id.ll_owner_name;
      LinearLayout llOwnerName = rootView.findViewById(id);
      if (llOwnerName == null) {
        break missingId;
      }

      id = R.id.recycleview_orders;
      RecyclerView recycleviewOrders = rootView.findViewById(id);
      if (recycleviewOrders == null) {
        break missingId;
      }

      id = R.id.tv_clear;
      TextView tvClear = rootView.findViewById(id);
      if (tvClear == null) {
        break missingId;
      }

      id = R.id.tv_owner_name;
      TextView tvOwnerName = rootView.findViewById(id);
      if (tvOwnerName == null) {
        break missingId;
      }

      id = R.id.tv_scaned_order_count;
      TextView tvScanedOrderCount = rootView.findViewById(id);
      if (tvScanedOrderCount == null) {
        break missingId;
      }

      return new LocationActivityConsolidatedReceiptBinding((LinearLayout) rootView, btConfirm,
          chooseLogisticView, layoutOwner, llOwnerName, recycleviewOrders, tvClear, tvOwnerName,
          tvScanedOrderCount);
    }
    // getResourceName gives the package-qualified name, so the message reads like the XML ID
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
