/*
 * Binds the location_item_package_goods layout, whose root is a SwipeMenuLayout, to typed fields
 * for its button containers, image and text views. Either inflate overload builds the view tree
 * and passes it to bind. bind looks up each child by id in a fixed order and throws a
 * NullPointerException naming the first required id it cannot find. Two text views,
 * tvAddAssistCode and tvPrintLabel, skip that check and may be null, so callers must test them
 * before use. An instance holds only these references, and getRoot returns the same object as the
 * swipe field.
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

public final class LocationItemPackageGoodsBinding implements ViewBinding {
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final LinearLayout btnLayoutAssistCode;

  @NonNull
  public final LinearLayout btnLayoutPrintLabel;

  @NonNull
  public final LinearLayout btnLayoutUpdatePictrue;

  @NonNull
  public final TextView itemDetail;

  @NonNull
  public final ImageView ivGoods;

  @NonNull
  public final LinearLayout llBatch;

  @NonNull
  public final LinearLayout llGoodsInfo;

  @NonNull
  public final LinearLayout llStoreCount;

  @NonNull
  public final LinearLayout llUnit;

  @NonNull
  public final TextView locationGoodsBarcode;

  /**
   * Refers to the root itself, not a child, because bind passes the cast rootView both here and as
   * rootView.
   */
  @NonNull
  public final SwipeMenuLayout swipe;

  /**
   * May be null: bind stores whatever findViewById returns for this id and never checks it, so
   * test it before setting text or listeners.
   */
  @Nullable
  public final TextView tvAddAssistCode;

  /**
   * Distinct from tvAssistunit below; the two are bound to different ids, tv_assist_unit and
   * tv_assistunit, which differ only by an underscore.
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
  public final TextView tvGoodName;

  @NonNull
  public final TextView tvGoodStockTag;

  @NonNull
  public final TextView tvGoodUnit;

  @NonNull
  public final TextView tvGoodsNo;

  @NonNull
  public final TextView tvPickingPosition;

  /**
   * May be null for the same reason as tvAddAssistCode, since its lookup result is never checked.
   */
  @Nullable
  public final TextView tvPrintLabel;

  @NonNull
  public final TextView tvSelectUnit;

  @NonNull
  public final TextView tvSpecGoods;

  @NonNull
  public final TextView tvStock;

  private LocationItemPackageGoodsBinding(@NonNull SwipeMenuLayout rootView,
      @NonNull LinearLayout btnLayoutAssistCode, @NonNull LinearLayout btnLayoutPrintLabel,
      @NonNull LinearLayout btnLayoutUpdatePictrue, @NonNull TextView itemDetail,
      @NonNull ImageView ivGoods, @NonNull LinearLayout llBatch, @NonNull LinearLayout llGoodsInfo,
      @NonNull LinearLayout llStoreCount, @NonNull LinearLayout llUnit,
      @NonNull TextView locationGoodsBarcode, @NonNull SwipeMenuLayout swipe,
      @Nullable TextView tvAddAssistCode, @NonNull TextView tvAssistUnit,
      @NonNull TextView tvAssistunit, @NonNull TextView tvBatchDetail, @NonNull TextView tvBatchNo,
      @NonNull TextView tvGoodName, @NonNull TextView tvGoodStockTag,
      @NonNull TextView tvGoodUnit, @NonNull TextView tvGoodsNo,
      @NonNull TextView tvPickingPosition, @Nullable TextView tvPrintLabel,
      @NonNull TextView tvSelectUnit, @NonNull TextView tvSpecGoods, @NonNull TextView tvStock) {
    this.rootView = rootView;
    this.btnLayoutAssistCode = btnLayoutAssistCode;
    this.btnLayoutPrintLabel = btnLayoutPrintLabel;
    this.btnLayoutUpdatePictrue = btnLayoutUpdatePictrue;
    this.itemDetail = itemDetail;
    this.ivGoods = ivGoods;
    this.llBatch = llBatch;
    this.llGoodsInfo = llGoodsInfo;
    this.llStoreCount = llStoreCount;
    this.llUnit = llUnit;
    this.locationGoodsBarcode = locationGoodsBarcode;
    this.swipe = swipe;
    this.tvAddAssistCode = tvAddAssistCode;
    this.tvAssistUnit = tvAssistUnit;
    this.tvAssistunit = tvAssistunit;
    this.tvBatchDetail = tvBatchDetail;
    this.tvBatchNo = tvBatchNo;
    this.tvGoodName = tvGoodName;
    this.tvGoodStockTag = tvGoodStockTag;
    this.tvGoodUnit = tvGoodUnit;
    this.tvGoodsNo = tvGoodsNo;
    this.tvPickingPosition = tvPickingPosition;
    this.tvPrintLabel = tvPrintLabel;
    this.tvSelectUnit = tvSelectUnit;
    this.tvSpecGoods = tvSpecGoods;
    this.tvStock = tvStock;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationItemPackageGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationItemPackageGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is this layout's SwipeMenuLayout root, then attaches
    // it through addView; with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.location_item_package_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing required view throws here even though the root may already have been added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static LocationItemPackageGoodsBinding bind(@NonNull View rootView) {
    // Each required view records its id first, so a missing one can be named in the exception.
    int id;
    missingId: {
      // Lookups stop at the first null; for example, if both ll_unit and tv_stock are absent, the
      // exception names ll_unit because it is checked earlier.
      id = R.id.btn_layout_assist_code;
      LinearLayout btnLayoutAssistCode = rootView.findViewById(id);
      if (btnLayoutAssistCode == null) {
        break missingId;
      }

      id = R.id.btn_layout_print_label;
      LinearLayout btnLayoutPrintLabel = rootView.findViewById(id);
      if (btnLayoutPrintLabel == null) {
        break missingId;
      }

      id = R.id.btn_layout_update_pictrue;
      LinearLayout btnLayoutUpdatePictrue = rootView.findViewById(id);
      if (btnLayoutUpdatePictrue == null) {
        break missingId;
      }

      id = R.id.item_detail;
      TextView itemDetail = rootView.findViewById(id);
      if (itemDetail == null) {
        break missingId;
      }

      id = R.id.iv_goods;
      ImageView ivGoods = rootView.findViewById(id);
      if (ivGoods == null) {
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

      id = R.id.location_goods_barcode;
      TextView locationGoodsBarcode = rootView.findViewById(id);
      if (locationGoodsBarcode == null) {
        break missingId;
      }

      // The cast comes after the first ten lookups, so if the root has the wrong type and one of
      // those children is missing, the missing-view exception is thrown instead of
      // ClassCastException.
      SwipeMenuLayout swipe = (SwipeMenuLayout) rootView;

      // Optional view: not present in every layout variant.
      TextView tvAddAssistCode = rootView.findViewById(R.id.tv_add_assist_code);

      // id is not updated by the optional lookup above and still holds location_goods_barcode
      // until this line, so an optional view can never be the one named in the exception.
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

      id = R.id.tv_good_name;
      TextView tvGoodName = rootView.findViewById(id);
      if (tvGoodName == null) {
        break missingId;
      }

      id = R.id.tv_good_stock_tag;
      TextView tvGoodStockTag = rootView.findViewById(id);
      if (tvGoodStockTag == null) {
        break missingId;
      }

      id = R.id.tv_good_unit;
      TextView tvGoodUnit = rootView.findViewById(id);
      if (tvGoodUnit == null) {
        break missingId;
      }

      id = R.id.tv_goods_no;
      TextView tvGoodsNo = rootView.findViewById(id);
      if (tvGoodsNo == null) {
        break missingId;
      }

      id = R.id.tv_picking_position;
      TextView tvPickingPosition = rootView.findViewById(id);
      if (tvPickingPosition == null) {
        break missingId;
      }

      // Optional view: not present in every layout variant.
      TextView tvPrintLabel = rootView.findViewById(R.id.tv_print_label);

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

      // Reached only when every required lookup succeeded; the two optional views pass through as
      // found, possibly null.
      return new LocationItemPackageGoodsBinding((SwipeMenuLayout) rootView, btnLayoutAssistCode,
          btnLayoutPrintLabel, btnLayoutUpdatePictrue, itemDetail, ivGoods, llBatch, llGoodsInfo,
          llStoreCount, llUnit, locationGoodsBarcode, swipe, tvAddAssistCode, tvAssistUnit,
          tvAssistunit, tvBatchDetail, tvBatchNo, tvGoodName, tvGoodStockTag, tvGoodUnit,
          tvGoodsNo, tvPickingPosition, tvPrintLabel, tvSelectUnit, tvSpecGoods, tvStock);
    }
    // id holds the last required id tried, which is the one that came back null; getResourceName
    // throws Resources.NotFoundException if that id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
