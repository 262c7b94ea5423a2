/*
 * Binds the receive-goods screen layout to typed view references so callers can use its fields
 * instead of looking up views by id. Either inflate method inflates the layout and passes its root
 * to bind. bind looks up each required view by id, in a fixed order, and builds the instance
 * through the private constructor. If any lookup fails, bind throws instead of returning a partly
 * filled object. The root view is held twice, as rootView and as llContent, because bind passes
 * the same cast root for both.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.router.widget.ScanEditText;

import jky.df.pda.goodslocation.R;

/**
 * Every field is final and set only in the private constructor, so instances come only from bind
 * or the inflate methods, and the references never change after construction.
 */
public final class LocationActivityReceivegoodsBinding implements ViewBinding {
  /**
   * Returned by getRoot; this is the same object as llContent, since bind casts the one root view
   * for both arguments.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView batchSetCount;

  @NonNull
  public final AppCompatButton btConfirm;

  @NonNull
  public final CheckBox cbQcOkNG;

  /**
   * Declared as ScanEditText, so the view with this id in the layout must be that widget;
   * findViewById casts to the target type and assigning a view of another class fails with
   * ClassCastException inside bind.
   */
  @NonNull
  public final ScanEditText edtGoodsBarcode;

  @NonNull
  public final EditText etLogsticNo;

  @NonNull
  public final ScanEditText etPostage;

  @NonNull
  public final EditText etRemarks;

  @NonNull
  public final FrameLayout flReceiptInformation;

  @NonNull
  public final ImageView ivHide;

  @NonNull
  public final ImageView ivLogisticsCompanyMore;

  @NonNull
  public final ImageView ivPullDown;

  @NonNull
  public final ImageView ivShow;

  @NonNull
  public final ImageView ivWarehouseMore;

  @NonNull
  public final LinearLayout layoutReceived;

  @NonNull
  public final LinearLayout liPositionContent;

  @NonNull
  public final LinearLayout liSourceOrderContent;

  /**
   * Not found by id like the other fields: bind stores the root view itself here, so llContent ==
   * getRoot() for every instance.
   */
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llCount;

  @NonNull
  public final LinearLayout llLogisticsCompany;

  @NonNull
  public final LinearLayout llLogsticNo;

  @NonNull
  public final LinearLayout llPostage;

  @NonNull
  public final LinearLayout llRemarks;

  @NonNull
  public final LinearLayout llWarehouse;

  @NonNull
  public final RecyclerView rlGoodsList;

  /**
   * Typed as ConstraintLayout, so the layout must declare a ConstraintLayout with this id or bind
   * fails on the cast.
   */
  @NonNull
  public final ConstraintLayout rlGoodsPositionContent;

  @NonNull
  public final TextView tvGoodsCount;

  @NonNull
  public final TextView tvInPositionName;

  @NonNull
  public final TextView tvInStorageOrder;

  @NonNull
  public final TextView tvLogisticsCompany;

  @NonNull
  public final TextView tvReceivedDetail;

  @NonNull
  public final TextView tvReceivedSkuCount;

  @NonNull
  public final TextView tvResetInPosition;

  @NonNull
  public final TextView tvResetOrderPosition;

  @NonNull
  public final TextView tvStorageOrderTag;

  @NonNull
  public final TextView tvUninnerCount;

  @NonNull
  public final TextView tvWarehouse;

  /**
   * Performs no null checks of its own; it relies on bind having verified every argument before
   * calling it, which is why it is private.
   */
  private LocationActivityReceivegoodsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView batchSetCount, @NonNull AppCompatButton btConfirm,
      @NonNull CheckBox cbQcOkNG, @NonNull ScanEditText edtGoodsBarcode,
      @NonNull EditText etLogsticNo, @NonNull ScanEditText etPostage, @NonNull EditText etRemarks,
      @NonNull FrameLayout flReceiptInformation, @NonNull ImageView ivHide,
      @NonNull ImageView ivLogisticsCompanyMore, @NonNull ImageView ivPullDown,
      @NonNull ImageView ivShow, @NonNull ImageView ivWarehouseMore,
      @NonNull LinearLayout layoutReceived, @NonNull LinearLayout liPositionContent,
      @NonNull LinearLayout liSourceOrderContent, @NonNull LinearLayout llContent,
      @NonNull LinearLayout llCount, @NonNull LinearLayout llLogisticsCompany,
      @NonNull LinearLayout llLogsticNo, @NonNull LinearLayout llPostage,
      @NonNull LinearLayout llRemarks, @NonNull LinearLayout llWarehouse,
      @NonNull RecyclerView rlGoodsList, @NonNull ConstraintLayout rlGoodsPositionContent,
      @NonNull TextView tvGoodsCount, @NonNull TextView tvInPositionName,
      @NonNull TextView tvInStorageOrder, @NonNull TextView tvLogisticsCompany,
      @NonNull TextView tvReceivedDetail, @NonNull TextView tvReceivedSkuCount,
      @NonNull TextView tvResetInPosition, @NonNull TextView tvResetOrderPosition,
      @NonNull TextView tvStorageOrderTag, @NonNull TextView tvUninnerCount,
      @NonNull TextView tvWarehouse) {
    this.rootView = rootView;
    this.batchSetCount = batchSetCount;
    this.btConfirm = btConfirm;
    this.cbQcOkNG = cbQcOkNG;
    this.edtGoodsBarcode = edtGoodsBarcode;
    this.etLogsticNo = etLogsticNo;
    this.etPostage = etPostage;
    this.etRemarks = etRemarks;
    this.flReceiptInformation = flReceiptInformation;
    this.ivHide = ivHide;
    this.ivLogisticsCompanyMore = ivLogisticsCompanyMore;
    this.ivPullDown = ivPullDown;
    this.ivShow = ivShow;
    this.ivWarehouseMore = ivWarehouseMore;
    this.layoutReceived = layoutReceived;
    this.liPositionContent = liPositionContent;
    this.liSourceOrderContent = liSourceOrderContent;
    this.llContent = llContent;
    this.llCount = llCount;
    this.llLogisticsCompany = llLogisticsCompany;
    this.llLogsticNo = llLogsticNo;
    this.llPostage = llPostage;
    this.llRemarks = llRemarks;
    this.llWarehouse = llWarehouse;
    this.rlGoodsList = rlGoodsList;
    this.rlGoodsPositionContent = rlGoodsPositionContent;
    this.tvGoodsCount = tvGoodsCount;
    this.tvInPositionName = tvInPositionName;
    this.tvInStorageOrder = tvInStorageOrder;
    this.tvLogisticsCompany = tvLogisticsCompany;
    this.tvReceivedDetail = tvReceivedDetail;
    this.tvReceivedSkuCount = tvReceivedSkuCount;
    this.tvResetInPosition = tvResetInPosition;
    this.tvResetOrderPosition = tvResetOrderPosition;
    this.tvStorageOrderTag = tvStorageOrderTag;
    this.tvUninnerCount = tvUninnerCount;
    this.tvWarehouse = tvWarehouse;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout_* attributes from the XML are
   * not applied until the caller adds the view to a parent itself.
   */
  @NonNull
  public static LocationActivityReceivegoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationActivityReceivegoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attachToParent is true, because inflating
    // with true would return the parent rather than the layout root, and bind needs the layout
    // root; attachment is done separately below.
    View root = inflater.inflate(R.layout.location_activity_receivegoods, parent, false);
    // Precondition: when attachToParent is true, parent must be non-null, otherwise addView throws
    // a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Can throw if the inflated layout lacks any required id, so a layout edit that removes or
    // renames a view breaks both inflate methods at runtime.
    return bind(root);
  }

  /**
   * Precondition: rootView must be a LinearLayout that contains every required id; otherwise a
   * cast fails or the missing-id exception below is thrown. findViewById searches rootView and all
   * of its descendants.
   */
  @NonNull
  public static LocationActivityReceivegoodsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each lookup stores its id in id before calling findViewById. That way, when a null result
    // breaks out of this labeled block, id still holds the id that failed, and the code after the
    // block can name it.
    missingId: {
      // Lookup order decides only which id is reported: if both tv_goods_count and tv_warehouse
      // were absent, the message would name tv_goods_count, because it is checked first and the
      // block is left there.
      id = R.id.batchSetCount;
      TextView batchSetCount = rootView.findViewById(id);
      if (batchSetCount == null) {
        break missingId;
      }

      id = R.id.bt_confirm;
      AppCompatButton btConfirm = rootView.findViewById(id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.cb_qc_okNG;
      CheckBox cbQcOkNG = rootView.findViewById(id);
      if (cbQcOkNG == null) {
        break missingId;
      }

      id = R.id.edt_goods_barcode;
      ScanEditText edtGoodsBarcode = rootView.findViewById(id);
      if (edtGoodsBarcode == null) {
        break missingId;
      }

      id = R.id.et_logstic_no;
      EditText etLogsticNo = rootView.findViewById(id);
      if (etLogsticNo == null) {
        break missingId;
      }

      id = R.id.et_postage;
      ScanEditText etPostage = rootView.findViewById(id);
      if (etPostage == null) {
        break missingId;
      }

      id = R.id.et_remarks;
      EditText etRemarks = rootView.findViewById(id);
      if (etRemarks == null) {
        break missingId;
      }

      id = R.id.fl_receipt_information;
      FrameLayout flReceiptInformation = rootView.findViewById(id);
      if (flReceiptInformation == null) {
        break missingId;
      }

      id = R.id.iv_hide;
      ImageView ivHide = rootView.findViewById(id);
      if (ivHide == null) {
        break missingId;
      }

      id = R.id.iv_logistics_company_more;
      ImageView ivLogisticsCompanyMore = rootView.findViewById(id);
      if (ivLogisticsCompanyMore == null) {
        break missingId;
      }

      id = R.id.iv_pull_down;
      ImageView ivPullDown = rootView.findViewById(id);
      if (ivPullDown == null) {
        break missingId;
      }

      id = R.id.iv_show;
      ImageView ivShow = rootView.findViewById(id);
      if (ivShow == null) {
        break missingId;
      }

      id = R.id.iv_warehouse_more;
      ImageView ivWarehouseMore = rootView.findViewById(id);
      if (ivWarehouseMore == null) {
        break missingId;
      }

      id = R.id.layoutReceived;
      LinearLayout layoutReceived = rootView.findViewById(id);
      if (layoutReceived == null) {
        break missingId;
      }

      id = R.id.li_position_content;
      LinearLayout liPositionContent = rootView.findViewById(id);
      if (liPositionContent == null) {
        break missingId;
      }

      id = R.id.li_source_order_content;
      LinearLayout liSourceOrderContent = rootView.findViewById(id);
      if (liSourceOrderContent == null) {
        break missingId;
      }

      // The root is used directly and id is not updated, so this step can never break the block; a
      // root that is not a LinearLayout fails here with ClassCastException rather than the
      // missing-view exception.
      LinearLayout llContent = (LinearLayout) rootView;

      // Lookups resume after the root cast; each one repeats the same set-id, find, break-on-null
      // pattern, so a new view added to the layout needs all three steps plus a constructor
      // argument.
      id = R.id.ll_count;
      LinearLayout llCount = rootView.findViewById(id);
      if (llCount == null) {
        break missingId;
      }

      id = R.id.ll_logistics_company;
      LinearLayout llLogisticsCompany = rootView.findViewById(id);
      if (llLogisticsCompany == null) {
        break missingId;
      }

      id = R.id.ll_logstic_no;
      LinearLayout llLogsticNo = rootView.findViewById(id);
      if (llLogsticNo == null) {
        break missingId;
      }

      id = R.id.ll_postage;
      LinearLayout llPostage = rootView.findViewById(id);
      if (llPostage == null) {
        break missingId;
      }

      id = R.id.ll_remarks;
      LinearLayout llRemarks = rootView.findViewById(id);
      if (llRemarks == null) {
        break missingId;
      }

      id = R.id.ll_warehouse;
      LinearLayout llWarehouse = rootView.findViewById(id);
      if (llWarehouse == null) {
        break missingId;
      }

      id = R.id.rl_goods_list;
      RecyclerView rlGoodsList = rootView.findViewById(id);
      if (rlGoodsList == null) {
        break missingId;
      }

      id = R.id.rl_goods_position_content;
      ConstraintLayout rlGoodsPositionContent = rootView.findViewById(id);
      if (rlGoodsPositionContent == null) {
        break missingId;
      }

      id = R.id.tv_goods_count;
      TextView tvGoodsCount = rootView.findViewById(id);
      if (tvGoodsCount == null) {
        break missingId;
      }

      id = R.id.tv_in_position_name;
      TextView tvInPositionName = rootView.findViewById(id);
      if (tvInPositionName == null) {
        break missingId;
      }

      id = R.id.tv_in_storage_order;
      TextView tvInStorageOrder = rootView.findViewById(id);
      if (tvInStorageOrder == null) {
        break missingId;
      }

      id = R.id.tv_logistics_company;
      TextView tvLogisticsCompany = rootView.findViewById(id);
      if (tvLogisticsCompany == null) {
        break missingId;
      }

      id = R.id.tv_received_detail;
      TextView tvReceivedDetail = rootView.findViewById(id);
      if (tvReceivedDetail == null) {
        break missingId;
      }

      id = R.id.tv_received_sku_count;
      TextView tvReceivedSkuCount = rootView.findViewById(id);
      if (tvReceivedSkuCount == null) {
        break missingId;
      }

      id = R.id.tv_reset_in_position;
      TextView tvResetInPosition = rootView.findViewById(id);
      if (tvResetInPosition == null) {
        break missingId;
      }

      id = R.id.tv_reset_order_position;
      TextView tvResetOrderPosition = rootView.findViewById(id);
      if (tvResetOrderPosition == null) {
        break missingId;
      }

      id = R.id.tv_storage_order_tag;
      TextView tvStorageOrderTag = rootView.findViewById(id);
      if (tvStorageOrderTag == null) {
        break missingId;
      }

      id = R.id.tv_uninner_count;
      TextView tvUninnerCount = rootView.findViewById(id);
      if (tvUninnerCount == null) {
        break missingId;
      }

      id = R.id.tv_warehouse;
      TextView tvWarehouse = rootView.findViewById(id);
      if (tvWarehouse == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so the constructor receives no nulls; the same
      // root cast is passed as both rootView and llContent.
      return new LocationActivityReceivegoodsBinding((LinearLayout) rootView, batchSetCount,
          btConfirm, cbQcOkNG, edtGoodsBarcode, etLogsticNo, etPostage, etRemarks,
          flReceiptInformation, ivHide, ivLogisticsCompanyMore, ivPullDown, ivShow,
          ivWarehouseMore, layoutReceived, liPositionContent, liSourceOrderContent, llContent,
          llCount, llLogisticsCompany, llLogsticNo, llPostage, llRemarks, llWarehouse, rlGoodsList,
          rlGoodsPositionContent, tvGoodsCount, tvInPositionName, tvInStorageOrder,
          tvLogisticsCompany, tvReceivedDetail, tvReceivedSkuCount, tvResetInPosition,
          tvResetOrderPosition, tvStorageOrderTag, tvUninnerCount, tvWarehouse);
    }
    // Runs only after a break, with id holding the first missing view. getResourceName turns the
    // integer id into its package:type/entry name, for example one ending in id/bt_confirm when
    // the confirm button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null so every binding that callers receive has all of its
    // non-null fields set; the message carries the resolved resource name, which points to the
    // view the layout is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
