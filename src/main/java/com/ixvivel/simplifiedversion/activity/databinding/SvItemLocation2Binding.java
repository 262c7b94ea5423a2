/*
 * Binds the sv_item_location2 layout, whose root is a SwipeMenuLayout, to typed fields so callers
 * reach its child views without repeated lookups. Both inflate overloads build the view tree and
 * pass its root to bind. bind looks up each required child by id in a fixed order, then either
 * constructs the binding or throws an exception naming the first id it could not find. The root is
 * stored twice: as rootView, which getRoot returns, and as the public swipe field, so the two
 * always refer to the same object. Every field is set once in the private constructor and never
 * changes afterwards.
 */
package com.ixvivel.simplifiedversion.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvivel.simplifiedversion.activity.R;

import df.jky.pda.common.widget.SwipeMenuLayout;

public final class SvItemLocation2Binding implements ViewBinding {
  /**
   * Returned by getRoot. bind fills it with the view it was given, cast to SwipeMenuLayout.
   */
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final LinearLayout btnLayoutPrintLabel;

  @NonNull
  public final TextView itemDetail;

  @NonNull
  public final ImageView ivGoodsImage;

  @NonNull
  public final LinearLayout llBatch;

  @NonNull
  public final LinearLayout llGoodsInfo;

  @NonNull
  public final LinearLayout llStoreCount;

  /**
   * Same object as rootView. bind fills it by casting the root, not by an id lookup, so the
   * layout's root itself serves as the swipe view.
   */
  @NonNull
  public final SwipeMenuLayout swipe;

  /**
   * Distinct from tvAssistunit below: the two come from the different ids tv_assist_unit and
   * tv_assistunit, and bind requires both to be present.
   */
  @NonNull
  public final TextView tvAssistUnit;

  @NonNull
  public final TextView tvAssistunit;

  @NonNull
  public final TextView tvBatchDetail;

  @NonNull
  public final TextView tvBatchNo;

  @NonNull
  public final TextView tvGoodStockTag;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvGoodsNo;

  @NonNull
  public final TextView tvInventory;

  @NonNull
  public final TextView tvLocationBarcode;

  @NonNull
  public final TextView tvPickingPosition;

  @NonNull
  public final TextView tvRelease;

  @NonNull
  public final TextView tvReplenishment;

  @NonNull
  public final TextView tvSpecGoods;

  @NonNull
  public final TextView tvStock;

  @NonNull
  public final TextView tvUnitGoods;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before calling it.
   */
  private SvItemLocation2Binding(@NonNull SwipeMenuLayout rootView,
      @NonNull LinearLayout btnLayoutPrintLabel, @NonNull TextView itemDetail,
      @NonNull ImageView ivGoodsImage, @NonNull LinearLayout llBatch,
      @NonNull LinearLayout llGoodsInfo, @NonNull LinearLayout llStoreCount,
      @NonNull SwipeMenuLayout swipe, @NonNull TextView tvAssistUnit, @NonNull TextView tvAssistunit,
      @NonNull TextView tvBatchDetail, @NonNull TextView tvBatchNo, @NonNull TextView tvGoodStockTag,
      @NonNull TextView tvGoodsName, @NonNull TextView tvGoodsNo, @NonNull TextView tvInventory,
      @NonNull TextView tvLocationBarcode, @NonNull TextView tvPickingPosition,
      @NonNull TextView tvRelease, @NonNull TextView tvReplenishment, @NonNull TextView tvSpecGoods,
      @NonNull TextView tvStock, @NonNull TextView tvUnitGoods) {
    this.rootView = rootView;
    this.btnLayoutPrintLabel = btnLayoutPrintLabel;
    this.itemDetail = itemDetail;
    this.ivGoodsImage = ivGoodsImage;
    this.llBatch = llBatch;
    this.llGoodsInfo = llGoodsInfo;
    this.llStoreCount = llStoreCount;
    this.swipe = swipe;
    this.tvAssistUnit = tvAssistUnit;
    this.tvAssistunit = tvAssistunit;
    this.tvBatchDetail = tvBatchDetail;
    this.tvBatchNo = tvBatchNo;
    this.tvGoodStockTag = tvGoodStockTag;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsNo = tvGoodsNo;
    this.tvInventory = tvInventory;
    this.tvLocationBarcode = tvLocationBarcode;
    this.tvPickingPosition = tvPickingPosition;
    this.tvRelease = tvRelease;
    this.tvReplenishment = tvReplenishment;
    this.tvSpecGoods = tvSpecGoods;
    this.tvStock = tvStock;
    this.tvUnitGoods = tvUnitGoods;
  }

  /**
   * Narrows the ViewBinding return type to SwipeMenuLayout, so callers get swipe-menu methods
   * without a cast.
   */
  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no container is available to build layout params for the root
   * until it is added somewhere.
   */
  @NonNull
  public static SvItemLocation2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SvItemLocation2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params of the parent's
    // type, while the add step below stays under this method's control.
    View root = inflater.inflate(R.layout.sv_item_location2, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing child id throws from bind, after any addView above has already run.
    return bind(root);
  }

  @NonNull
  public static SvItemLocation2Binding bind(@NonNull View rootView) {
    // id holds the last looked-up id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below; only reaching the
    // block's end returns a binding. Lookups run in field order, so if both item_detail and
    // tv_stock are missing, item_detail is the one reported.
    missingId: {
      id = R.id.btn_layout_print_label;
      LinearLayout btnLayoutPrintLabel = rootView.findViewById(id);
      if (btnLayoutPrintLabel == null) {
        break missingId;
      }

      id = R.id.item_detail;
      TextView itemDetail = rootView.findViewById(id);
      if (itemDetail == null) {
        break missingId;
      }

      id = R.id.iv_goods_image;
      ImageView ivGoodsImage = rootView.findViewById(id);
      if (ivGoodsImage == null) {
        break missingId;
      }

      id = R.id.ll_batch;
      LinearLayout llBatch = rootView.findViewById(id);
      if (llBatch == null) {
        break missingId;
      }

      id = R.id.ll_goods_info;
      LinearLayout llGoodsInfo = rootView.findViewById(id);
      if (llGoodsInfo == null) {
        break missingId;
      }

      id = R.id.ll_store_count;
      LinearLayout llStoreCount = rootView.findViewById(id);
      if (llStoreCount == null) {
        break missingId;
      }

      // No null check is needed here. A root that is not a SwipeMenuLayout fails with
      // ClassCastException instead of the missing-view message, and only if the six lookups above
      // succeeded.
      SwipeMenuLayout swipe = (SwipeMenuLayout) rootView;

      id = R.id.tv_assist_unit;
      TextView tvAssistUnit = rootView.findViewById(id);
      if (tvAssistUnit == null) {
        break missingId;
      }

      id = R.id.tv_assistunit;
      TextView tvAssistunit = rootView.findViewById(id);
      if (tvAssistunit == null) {
        break missingId;
      }

      id = R.id.tv_batch_detail;
      TextView tvBatchDetail = rootView.findViewById(id);
      if (tvBatchDetail == null) {
        break missingId;
      }

      id = R.id.tv_batch_no;
      TextView tvBatchNo = rootView.findViewById(id);
      if (tvBatchNo == null) {
        break missingId;
      }

      id = R.id.tv_good_stock_tag;
      TextView tvGoodStockTag = rootView.findViewById(id);
      if (tvGoodStockTag == null) {
        break missingId;
      }

      id = R.id.tv_goods_name;
      TextView tvGoodsName = rootView.findViewById(id);
      if (tvGoodsName == null) {
        break missingId;
      }

      id = R.id.tv_goods_no;
      TextView tvGoodsNo = rootView.findViewById(id);
      if (tvGoodsNo == null) {
        break missingId;
      }

      id = R.id.tv_inventory;
      TextView tvInventory = rootView.findViewById(id);
      if (tvInventory == null) {
        break missingId;
      }

      id = R.id.tv_location_barcode;
      TextView tvLocationBarcode = rootView.findViewById(id);
      if (tvLocationBarcode == null) {
        break missingId;
      }

      id = R.id.tv_picking_position;
      TextView tvPickingPosition = rootView.findViewById(id);
      if (tvPickingPosition == null) {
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

      id = R.id.tv_spec_goods;
      TextView tvSpecGoods = rootView.findViewById(id);
      if (tvSpecGoods == null) {
        break missingId;
      }

      id = R.id.tv_stock;
      TextView tvStock = rootView.findViewById(id);
      if (tvStock == null) {
        break missingId;
      }

      id = R.id.tv_unit_goods;
      TextView tvUnitGoods = rootView.findViewById(id);
      if (tvUnitGoods == null) {
        break missingId;
      }

      // The root is cast again for rootView, and the same object is passed as swipe.
      return new SvItemLocation2Binding((SwipeMenuLayout) rootView, btnLayoutPrintLabel, itemDetail,
          ivGoodsImage, llBatch, llGoodsInfo, llStoreCount, swipe, tvAssistUnit, tvAssistunit,
          tvBatchDetail, tvBatchNo, tvGoodStockTag, tvGoodsName, tvGoodsNo, tvInventory,
          tvLocationBarcode, tvPickingPosition, tvRelease, tvReplenishment, tvSpecGoods, tvStock,
          tvUnitGoods);
    }
    // getResourceName returns the package:type/entry form, so a missing tv_batch_no produces a
    // message ending in id/tv_batch_no rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
