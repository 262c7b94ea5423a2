/*
 * Binds the views of the location_item_goods_goods_position layout, whose root is a
 * SwipeMenuLayout, to typed fields. The inflate methods inflate without attaching, optionally add
 * the root to the parent, and then call bind. bind looks up each of the ten required child views
 * by ID and throws on the first one missing. No view here is optional, so every field is non-null
 * once bind returns.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.common.widget.SwipeMenuLayout;

import jky.df.pda.goodslocation.R;

@SuppressWarnings("ALL")
public final class LocationItemGoodsGoodsPositionBinding implements ViewBinding {
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final ImageView ivPositionType;

  /**
   * This view is not a looked-up child: bind assigns the root itself, so swipe and getRoot()
   * return the same object.
   */
  @NonNull
  public final SwipeMenuLayout swipe;

  @NonNull
  public final TextView tvBatchNo;

  @NonNull
  public final TextView tvCapacity;

  @NonNull
  public final TextView tvInventory;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvLocationAvailableStock;

  @NonNull
  public final TextView tvPrintLocation;

  @NonNull
  public final TextView tvRelease;

  @NonNull
  public final TextView tvReplenishment;

  @NonNull
  public final TextView tvStock;

  /**
   * Kept private so that bind is the only caller, and each argument has already passed its null
   * check.
   */
  private LocationItemGoodsGoodsPositionBinding(@NonNull SwipeMenuLayout rootView,
      @NonNull ImageView ivPositionType, @NonNull SwipeMenuLayout swipe,
      @NonNull TextView tvBatchNo, @NonNull TextView tvCapacity, @NonNull TextView tvInventory,
      @NonNull TextView tvLocation, @NonNull TextView tvLocationAvailableStock,
      @NonNull TextView tvPrintLocation, @NonNull TextView tvRelease,
      @NonNull TextView tvReplenishment, @NonNull TextView tvStock) {
    this.rootView = rootView;
    this.ivPositionType = ivPositionType;
    this.swipe = swipe;
    this.tvBatchNo = tvBatchNo;
    this.tvCapacity = tvCapacity;
    this.tvInventory = tvInventory;
    this.tvLocation = tvLocation;
    this.tvLocationAvailableStock = tvLocationAvailableStock;
    this.tvPrintLocation = tvPrintLocation;
    this.tvRelease = tvRelease;
    this.tvReplenishment = tvReplenishment;
    this.tvStock = tvStock;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationItemGoodsGoodsPositionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so no parent layout params are generated for the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationItemGoodsGoodsPositionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the layout's own root comes back for bind; parent is passed only so
    // its layout params are generated for that root.
    View root = inflater.inflate(R.layout.location_item_goods_goods_position, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationItemGoodsGoodsPositionBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A break leaves the block with id set to the failed ID and reaches the throw; falling off the
    // end is impossible, because the block ends in a return.
    missingId: {
      id = R.id.iv_position_type;
      ImageView ivPositionType = rootView.findViewById(id);
      if (ivPositionType == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a SwipeMenuLayout; it runs after
      // the iv_position_type check, so a missing iv_position_type is reported first.
      SwipeMenuLayout swipe = (SwipeMenuLayout) rootView;

      id = R.id.tv_batch_no;
      TextView tvBatchNo = rootView.findViewById(id);
      if (tvBatchNo == null) {
        break missingId;
      }

      id = R.id.tv_capacity;
      TextView tvCapacity = rootView.findViewById(id);
      if (tvCapacity == null) {
        break missingId;
      }

      id = R.id.tv_inventory;
      TextView tvInventory = rootView.findViewById(id);
      if (tvInventory == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = rootView.findViewById(id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_location_available_stock;
      TextView tvLocationAvailableStock = rootView.findViewById(id);
      if (tvLocationAvailableStock == null) {
        break missingId;
      }

      id = R.id.tv_print_location;
      TextView tvPrintLocation = rootView.findViewById(id);
      if (tvPrintLocation == null) {
        break missingId;
      }

      id = R.id.tv_release;
      TextView tvRelease = rootView.findViewById(id);
      if (tvRelease == null) {
        break missingId;
      }

      id = R.id.tv_replenishment;
      TextView tvReplenishment = rootView.findViewById(id);
      if (tvReplenishment == null) {
        break missingId;
      }

      id = R.id.tv_stock;
      TextView tvStock = rootView.findViewById(id);
      if (tvStock == null) {
        break missingId;
      }

      return new LocationItemGoodsGoodsPositionBinding((SwipeMenuLayout) rootView, ivPositionType,
          swipe, tvBatchNo, tvCapacity, tvInventory, tvLocation, tvLocationAvailableStock,
          tvPrintLocation, tvRelease, tvReplenishment, tvStock);
    }
    // The name comes back in package:type/entry form, so a missing tv_stock is reported with a
    // name ending in ":id/tv_stock".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
