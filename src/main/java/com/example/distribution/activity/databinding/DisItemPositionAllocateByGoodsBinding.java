/*
 * Binds the views of the dis_item_position_allocate_by_goods layout to typed final fields, one
 * instance per inflated tree. inflate creates the tree and hands its root to bind. bind checks the
 * required ids one after another in a fixed order and throws as soon as one is not found. The root
 * LinearLayout is reached both through getRoot and through the layout_2 field.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

/**
 * Implements ViewBinding so generic code can reach the root via getRoot, while callers that know
 * this type read the child views from its public fields.
 */
public final class DisItemPositionAllocateByGoodsBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final TextView assistUnit;

  @NonNull public final TextView barcode;

  @NonNull public final RecyclerView batches;

  @NonNull public final TextView chooseCount;

  @NonNull public final TextView countType;

  @NonNull public final TextView goodsNo;

  @NonNull public final ImageView image;

  /**
   * Holds the root LinearLayout itself rather than a looked-up child, so it is the same object
   * that getRoot returns.
   */
  @NonNull public final LinearLayout layout_2;

  @NonNull public final LinearLayout llStorageUnit;

  @NonNull public final LinearLayout llUnit;

  @NonNull public final TextView name;

  @NonNull public final TextView recommendPosition;

  @NonNull public final TextView sendCount;

  @NonNull public final TextView snFlag;

  @NonNull public final TextView spec;

  @NonNull public final TextView tvSelectUnit;

  @NonNull public final TextView tvStockAmount;

  @NonNull public final TextView tvStorageUnit;

  @NonNull public final TextView unit;

  /**
   * Private, so instances come only from bind, after every argument has passed its null check; the
   * parameter layout is stored as layout_2.
   */
  private DisItemPositionAllocateByGoodsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView assistUnit, @NonNull TextView barcode, @NonNull RecyclerView batches,
      @NonNull TextView chooseCount, @NonNull TextView countType, @NonNull TextView goodsNo,
      @NonNull ImageView image, @NonNull LinearLayout layout, @NonNull LinearLayout llStorageUnit,
      @NonNull LinearLayout llUnit, @NonNull TextView name, @NonNull TextView recommendPosition,
      @NonNull TextView sendCount, @NonNull TextView snFlag, @NonNull TextView spec,
      @NonNull TextView tvSelectUnit, @NonNull TextView tvStockAmount,
      @NonNull TextView tvStorageUnit, @NonNull TextView unit) {
    this.rootView = rootView;
    this.assistUnit = assistUnit;
    this.barcode = barcode;
    this.batches = batches;
    this.chooseCount = chooseCount;
    this.countType = countType;
    this.goodsNo = goodsNo;
    this.image = image;
    this.layout_2 = layout;
    this.llStorageUnit = llStorageUnit;
    this.llUnit = llUnit;
    this.name = name;
    this.recommendPosition = recommendPosition;
    this.sendCount = sendCount;
    this.snFlag = snFlag;
    this.spec = spec;
    this.tvSelectUnit = tvSelectUnit;
    this.tvStockAmount = tvStockAmount;
    this.tvStorageUnit = tvStorageUnit;
    this.unit = unit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemPositionAllocateByGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemPositionAllocateByGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind expects, while a
    // non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.dis_item_position_allocate_by_goods, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is invoked on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemPositionAllocateByGoodsBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.assistUnit;
      TextView assistUnit = rootView.findViewById(id);
      if (assistUnit == null) {
        break missingId;
      }

      id = R.id.barcode;
      TextView barcode = rootView.findViewById(id);
      if (barcode == null) {
        break missingId;
      }

      id = R.id.batches;
      RecyclerView batches = rootView.findViewById(id);
      if (batches == null) {
        break missingId;
      }

      id = R.id.chooseCount;
      TextView chooseCount = rootView.findViewById(id);
      if (chooseCount == null) {
        break missingId;
      }

      id = R.id.countType;
      TextView countType = rootView.findViewById(id);
      if (countType == null) {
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

      // The root itself stands in for layout_2. The cast runs after the first seven lookups, so a
      // root of another type throws ClassCastException only once those have passed.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.ll_storage_unit;
      LinearLayout llStorageUnit = rootView.findViewById(id);
      if (llStorageUnit == null) {
        break missingId;
      }

      id = R.id.ll_unit;
      LinearLayout llUnit = rootView.findViewById(id);
      if (llUnit == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.recommendPosition;
      TextView recommendPosition = rootView.findViewById(id);
      if (recommendPosition == null) {
        break missingId;
      }

      id = R.id.sendCount;
      TextView sendCount = rootView.findViewById(id);
      if (sendCount == null) {
        break missingId;
      }

      id = R.id.snFlag;
      TextView snFlag = rootView.findViewById(id);
      if (snFlag == null) {
        break missingId;
      }

      id = R.id.spec;
      TextView spec = rootView.findViewById(id);
      if (spec == null) {
        break missingId;
      }

      id = R.id.tv_select_unit;
      TextView tvSelectUnit = rootView.findViewById(id);
      if (tvSelectUnit == null) {
        break missingId;
      }

      id = R.id.tvStockAmount;
      TextView tvStockAmount = rootView.findViewById(id);
      if (tvStockAmount == null) {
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

      // Reached only when all lookups succeeded. The root is cast once more for the private
      // rootView field, which is the same object as layout.
      return new DisItemPositionAllocateByGoodsBinding((LinearLayout) rootView, assistUnit, barcode,
          batches, chooseCount, countType, goodsNo, image, layout, llStorageUnit, llUnit, name,
          recommendPosition, sendCount, snFlag, spec, tvSelectUnit, tvStockAmount, tvStorageUnit,
          unit);
    }
    // id holds the value assigned just before the break that left the block, so the resource name
    // identifies the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here rather than returning keeps every field non-null, so a layout missing a view
    // breaks at bind time instead of at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
