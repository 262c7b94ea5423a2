/*
 * Holds direct references to the views of the location_item_location row layout, whose root is a
 * SwipeMenuLayout, so callers can fill a row without repeated lookups. Callers either call
 * inflate, which inflates the layout and hands its root to bind, or call bind on a view they
 * inflated themselves. bind resolves each child by id in a fixed order and throws a
 * NullPointerException naming the first required id it cannot find. tvPrintLabel is the exception:
 * it may be absent and is then stored as null. After construction every field is final, so a
 * binding always points at the same view instances.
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

public final class LocationItemLocationBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to SwipeMenuLayout; getRoot returns it, and it is the same
   * object stored in swipe.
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

  @NonNull
  public final LinearLayout llUnit;

  /**
   * Not found by id: bind casts the root itself, so swipe and getRoot() refer to one
   * SwipeMenuLayout.
   */
  @NonNull
  public final SwipeMenuLayout swipe;

  /**
   * Bound from tv_assist_unit, while tvAssistunit below is bound from the separate id
   * tv_assistunit; they are two distinct views.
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
  public final TextView tvCapacity;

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

  /**
   * Null when the inflated layout has no tv_print_label view, so callers must check it before use;
   * every other field is guaranteed non-null.
   */
  @Nullable
  public final TextView tvPrintLabel;

  @NonNull
  public final TextView tvRelease;

  @NonNull
  public final TextView tvReplenishment;

  @NonNull
  public final TextView tvSelectUnit;

  @NonNull
  public final TextView tvSpecGoods;

  @NonNull
  public final TextView tvStock;

  @NonNull
  public final TextView tvUnitGoods;

  private LocationItemLocationBinding(@NonNull SwipeMenuLayout rootView,
      @NonNull LinearLayout btnLayoutPrintLabel, @NonNull TextView itemDetail,
      @NonNull ImageView ivGoodsImage, @NonNull LinearLayout llBatch,
      @NonNull LinearLayout llGoodsInfo, @NonNull LinearLayout llStoreCount,
      @NonNull LinearLayout llUnit, @NonNull SwipeMenuLayout swipe, @NonNull TextView tvAssistUnit,
      @NonNull TextView tvAssistunit, @NonNull TextView tvBatchDetail, @NonNull TextView tvBatchNo,
      @NonNull TextView tvCapacity, @NonNull TextView tvGoodStockTag, @NonNull TextView tvGoodsName,
      @NonNull TextView tvGoodsNo, @NonNull TextView tvInventory,
      @NonNull TextView tvLocationBarcode, @NonNull TextView tvPickingPosition,
      @Nullable TextView tvPrintLabel, @NonNull TextView tvRelease,
      @NonNull TextView tvReplenishment, @NonNull TextView tvSelectUnit,
      @NonNull TextView tvSpecGoods, @NonNull TextView tvStock, @NonNull TextView tvUnitGoods) {
    this.rootView = rootView;
    this.btnLayoutPrintLabel = btnLayoutPrintLabel;
    this.itemDetail = itemDetail;
    this.ivGoodsImage = ivGoodsImage;
    this.llBatch = llBatch;
    this.llGoodsInfo = llGoodsInfo;
    this.llStoreCount = llStoreCount;
    this.llUnit = llUnit;
    this.swipe = swipe;
    this.tvAssistUnit = tvAssistUnit;
    this.tvAssistunit = tvAssistunit;
    this.tvBatchDetail = tvBatchDetail;
    this.tvBatchNo = tvBatchNo;
    this.tvCapacity = tvCapacity;
    this.tvGoodStockTag = tvGoodStockTag;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsNo = tvGoodsNo;
    this.tvInventory = tvInventory;
    this.tvLocationBarcode = tvLocationBarcode;
    this.tvPickingPosition = tvPickingPosition;
    this.tvPrintLabel = tvPrintLabel;
    this.tvRelease = tvRelease;
    this.tvReplenishment = tvReplenishment;
    this.tvSelectUnit = tvSelectUnit;
    this.tvSpecGoods = tvSpecGoods;
    this.tvStock = tvStock;
    this.tvUnitGoods = tvUnitGoods;
  }

  /**
   * Narrows the ViewBinding return type to SwipeMenuLayout, so callers get the swipe container
   * without a cast.
   */
  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent the root gets no container layout
   * params and is attached nowhere.
   */
  @NonNull
  public static LocationItemLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent,
   * parent.addView throws a NullPointerException.
   */
  @NonNull
  public static LocationItemLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params for the
    // parent's type without adding the view; the inflater then returns the row root itself, which
    // is what bind needs.
    View root = inflater.inflate(R.layout.location_item_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Throws if the layout lacks a required id, so removing a view from the layout shows up here
    // at inflate time.
    return bind(root);
  }

  /**
   * Works on any view tree carrying the expected ids, but the root must be a SwipeMenuLayout or
   * the casts below throw ClassCastException.
   */
  @NonNull
  public static LocationItemLocationBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported.
    int id;
    // The labeled block lets each failed lookup break out with id still holding the failing
    // resource, so the single error path after the block serves all required views.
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

      id = R.id.ll_unit;
      LinearLayout llUnit = rootView.findViewById(id);
      if (llUnit == null) {
        break missingId;
      }

      // The root is reused as swipe, so this entry needs no lookup and can never be the reported
      // missing id.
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

      id = R.id.tv_capacity;
      TextView tvCapacity = rootView.findViewById(id);
      if (tvCapacity == null) {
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

      // Optional: not present in every layout variant
      TextView tvPrintLabel = rootView.findViewById(R.id.tv_print_label);

      // tvPrintLabel above has no null check and does not update id, so a missing tv_print_label
      // never reaches the error path.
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

      id = R.id.tv_select_unit;
      TextView tvSelectUnit = rootView.findViewById(id);
      if (tvSelectUnit == null) {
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

      // rootView is passed twice, as the root and as swipe, so both fields end up holding the same
      // object.
      return new LocationItemLocationBinding((SwipeMenuLayout) rootView, btnLayoutPrintLabel,
          itemDetail, ivGoodsImage, llBatch, llGoodsInfo, llStoreCount, llUnit, swipe, tvAssistUnit,
          tvAssistunit, tvBatchDetail, tvBatchNo, tvCapacity, tvGoodStockTag, tvGoodsName,
          tvGoodsNo, tvInventory, tvLocationBarcode, tvPickingPosition, tvPrintLabel, tvRelease,
          tvReplenishment, tvSelectUnit, tvSpecGoods, tvStock, tvUnitGoods);
    }
    // getResourceName turns the numeric id into its full package:type/entry name so the message
    // identifies the view; it throws Resources.NotFoundException if the id is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here ends bind, so no partly filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
