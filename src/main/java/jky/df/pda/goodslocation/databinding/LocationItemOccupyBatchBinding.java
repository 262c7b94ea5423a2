/*
 * Binds the location_item_occupy_batch layout, whose root is a SwipeMenuLayout from the shared
 * widget package, to typed fields. The inflate overloads create the root and pass it to bind. bind
 * resolves fifteen children by id in a fixed order and builds the binding through the private
 * constructor only when all of them exist. The first missing id is reported by resource name in a
 * NullPointerException, and the root cast happens only after every lookup succeeds.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.common.widget.SwipeMenuLayout;

import jky.df.pda.goodslocation.R;

/**
 * Holds references only: tvDelete and tvRelease are bound like any other TextView, and no click
 * handling is set here, so callers attach their own listeners.
 */
public final class LocationItemOccupyBatchBinding implements ViewBinding {
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final TextView barcode;

  @NonNull
  public final TextView batchId;

  @NonNull
  public final LinearLayout batchLayout;

  @NonNull
  public final LinearLayout contentItem;

  @NonNull
  public final TextView goodsNo;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout llStorageUnit;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView occupyStock;

  @NonNull
  public final TextView spec;

  @NonNull
  public final TextView stock;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvRelease;

  @NonNull
  public final TextView tvStorageUnit;

  @NonNull
  public final TextView unit;

  /**
   * Private, so instances come only from bind, which has checked every argument for null.
   */
  private LocationItemOccupyBatchBinding(@NonNull SwipeMenuLayout rootView,
      @NonNull TextView barcode, @NonNull TextView batchId, @NonNull LinearLayout batchLayout,
      @NonNull LinearLayout contentItem, @NonNull TextView goodsNo, @NonNull ImageView image,
      @NonNull LinearLayout llStorageUnit, @NonNull TextView name, @NonNull TextView occupyStock,
      @NonNull TextView spec, @NonNull TextView stock, @NonNull TextView tvDelete,
      @NonNull TextView tvRelease, @NonNull TextView tvStorageUnit, @NonNull TextView unit) {
    this.rootView = rootView;
    this.barcode = barcode;
    this.batchId = batchId;
    this.batchLayout = batchLayout;
    this.contentItem = contentItem;
    this.goodsNo = goodsNo;
    this.image = image;
    this.llStorageUnit = llStorageUnit;
    this.name = name;
    this.occupyStock = occupyStock;
    this.spec = spec;
    this.stock = stock;
    this.tvDelete = tvDelete;
    this.tvRelease = tvRelease;
    this.tvStorageUnit = tvStorageUnit;
    this.unit = unit;
  }

  /**
   * Returns the SwipeMenuLayout typed as such, so callers can use its own methods without casting.
   */
  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes produce no LayoutParams; use the
   * three-argument form when a container is known.
   */
  @NonNull
  public static LocationItemOccupyBatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies LayoutParams during inflation, but the view is added to it only when
   * attachToParent is true, which then needs a non-null parent; bind runs after that addView.
   */
  @NonNull
  public static LocationItemOccupyBatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.location_item_occupy_batch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches the root and its descendants, so views nested inside batchLayout or
   * contentItem are found the same way as direct children. Example: if tv_release is missing, all
   * lookups through tv_delete succeed, id stays at R.id.tv_release, and the message names it.
   */
  @NonNull
  public static LocationItemOccupyBatchBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when that view is missing.
    int id;
    // A break jumps past the return to the exception after this block; a run that finds every view
    // returns from inside it.
    missingId: {
      id = R.id.barcode;
      TextView barcode = rootView.findViewById(id);
      if (barcode == null) {
        break missingId;
      }

      id = R.id.batchId;
      TextView batchId = rootView.findViewById(id);
      if (batchId == null) {
        break missingId;
      }

      id = R.id.batchLayout;
      LinearLayout batchLayout = rootView.findViewById(id);
      if (batchLayout == null) {
        break missingId;
      }

      id = R.id.contentItem;
      LinearLayout contentItem = rootView.findViewById(id);
      if (contentItem == null) {
        break missingId;
      }

      id = R.id.goodsNo;
      TextView goodsNo = rootView.findViewById(id);
      if (goodsNo == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.ll_storage_unit;
      LinearLayout llStorageUnit = rootView.findViewById(id);
      if (llStorageUnit == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.occupyStock;
      TextView occupyStock = rootView.findViewById(id);
      if (occupyStock == null) {
        break missingId;
      }

      id = R.id.spec;
      TextView spec = rootView.findViewById(id);
      if (spec == null) {
        break missingId;
      }

      id = R.id.stock;
      TextView stock = rootView.findViewById(id);
      if (stock == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = rootView.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_release;
      TextView tvRelease = rootView.findViewById(id);
      if (tvRelease == null) {
        break missingId;
      }

      id = R.id.tv_storage_unit;
      TextView tvStorageUnit = rootView.findViewById(id);
      if (tvStorageUnit == null) {
        break missingId;
      }

      id = R.id.unit;
      TextView unit = rootView.findViewById(id);
      if (unit == null) {
        break missingId;
      }

      // The SwipeMenuLayout cast is the last step, so a root of the wrong type throws
      // ClassCastException only when all fifteen ids were found.
      return new LocationItemOccupyBatchBinding((SwipeMenuLayout) rootView, barcode, batchId,
          batchLayout, contentItem, goodsNo, image, llStorageUnit, name, occupyStock, spec, stock,
          tvDelete, tvRelease, tvStorageUnit, unit);
    }
    // getResourceName turns the integer id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
