/*
 * Binds the dis_item_allocate_choosed_goods layout to typed final fields. Its LinearLayout root
 * holds sixteen TextViews, a CheckBox, an ImageView and two nested LinearLayouts. Both inflate
 * overloads inflate the layout detached and then call bind, which may also be called directly on
 * an existing root. bind checks each child ID in turn and builds the instance only when all are
 * present; the first missing one aborts with an exception naming it. The layout_2 field is not
 * looked up at all but is the root itself, so it and getRoot return the same view.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisItemAllocateChoosedGoodsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView assistUnit;

  @NonNull
  public final TextView barcode;

  /**
   * A CheckBox in this layout, whereas the position batch header binding types its batchLock as a
   * plain View.
   */
  @NonNull
  public final CheckBox batchLock;

  @NonNull
  public final TextView batchNo;

  @NonNull
  public final TextView chooseCount;

  @NonNull
  public final TextView countType;

  @NonNull
  public final TextView goodsNo;

  @NonNull
  public final ImageView image;

  /**
   * Holds the same object as rootView, so reading this field or calling getRoot gives the
   * identical LinearLayout.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final LinearLayout llStorageUnit;

  @NonNull
  public final LinearLayout llUnit;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView outPosition;

  @NonNull
  public final TextView recommendPosition;

  @NonNull
  public final TextView sendCount;

  @NonNull
  public final TextView snFlag;

  @NonNull
  public final TextView spec;

  @NonNull
  public final TextView tvSelectUnit;

  @NonNull
  public final TextView tvStockAmount;

  @NonNull
  public final TextView tvStorageUnit;

  @NonNull
  public final TextView unit;

  /**
   * Private, so only bind creates instances. The layout2 parameter is stored into the layout_2
   * field.
   */
  private DisItemAllocateChoosedGoodsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView assistUnit, @NonNull TextView barcode, @NonNull CheckBox batchLock,
      @NonNull TextView batchNo, @NonNull TextView chooseCount, @NonNull TextView countType,
      @NonNull TextView goodsNo, @NonNull ImageView image, @NonNull LinearLayout layout2,
      @NonNull LinearLayout llStorageUnit, @NonNull LinearLayout llUnit, @NonNull TextView name,
      @NonNull TextView outPosition, @NonNull TextView recommendPosition,
      @NonNull TextView sendCount, @NonNull TextView snFlag, @NonNull TextView spec,
      @NonNull TextView tvSelectUnit, @NonNull TextView tvStockAmount,
      @NonNull TextView tvStorageUnit, @NonNull TextView unit) {
    this.rootView = rootView;
    this.assistUnit = assistUnit;
    this.barcode = barcode;
    this.batchLock = batchLock;
    this.batchNo = batchNo;
    this.chooseCount = chooseCount;
    this.countType = countType;
    this.goodsNo = goodsNo;
    this.image = image;
    this.layout_2 = layout2;
    this.llStorageUnit = llStorageUnit;
    this.llUnit = llUnit;
    this.name = name;
    this.outPosition = outPosition;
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
  public static DisItemAllocateChoosedGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout_ attributes are not resolved against a container; the
    // caller sets layout params when adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemAllocateChoosedGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root proper layout params while
    // returning the root itself for bind. The manual addView then needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dis_item_allocate_choosed_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemAllocateChoosedGoodsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Breaking out of this block skips the return and reaches the throw with id set to the failed
    // lookup. Views after the first missing one are never checked.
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

      id = R.id.batchLock;
      CheckBox batchLock = rootView.findViewById(id);
      if (batchLock == null) {
        break missingId;
      }

      id = R.id.batchNo;
      TextView batchNo = rootView.findViewById(id);
      if (batchNo == null) {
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

      // There is no lookup or null check here, because the root is reused. This step never updates
      // id and can never be the reported missing view; if the root is not a LinearLayout, the cast
      // throws ClassCastException instead.
      LinearLayout layout2 = (LinearLayout) rootView;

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

      id = R.id.outPosition;
      TextView outPosition = rootView.findViewById(id);
      if (outPosition == null) {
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

      // The root is passed twice: as rootView and again as layout2. This is why the two fields
      // share one object.
      return new DisItemAllocateChoosedGoodsBinding((LinearLayout) rootView, assistUnit, barcode,
          batchLock, batchNo, chooseCount, countType, goodsNo, image, layout2, llStorageUnit,
          llUnit, name, outPosition, recommendPosition, sendCount, snFlag, spec, tvSelectUnit,
          tvStockAmount, tvStorageUnit, unit);
    }
    // Example: if assistUnit and barcode are found but batchLock is not, id is R.id.batchLock and
    // the message ends with id/batchLock, even if later views such as unit are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
