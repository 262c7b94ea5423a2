/*
 * Holds typed references to the views of the sv_activity_receivegoods layout, so callers reach
 * them without their own findViewById calls. An instance comes from inflate, which builds the
 * layout from the resource and hands the new root to bind, or from calling bind directly on a root
 * that is already inflated. bind looks up every required view by id in a fixed order and either
 * returns a fully filled instance or throws, naming the first id it could not find. The references
 * never change after construction, and getRoot returns the layout's outermost LinearLayout, which
 * is also exposed as llContent.
 */
package com.ixvivel.simplifiedversion.activity.databinding;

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

import com.ixvivel.simplifiedversion.activity.R;

import df.jky.pda.router.widget.ScanEditText;

/**
 * Implements ViewBinding, whose contract is getRoot. Every public field is final and is set once
 * in the private constructor, so a binding stays tied to the one view tree it was built from.
 */
public final class SvActivityReceivegoodsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object as llContent, because bind
   * passes the root for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView batchSetCount;

  @NonNull
  public final AppCompatButton btConfirm;

  @NonNull
  public final CheckBox cbQcOkNG;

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
  public final LinearLayout liPositionContent;

  @NonNull
  public final LinearLayout liSourceOrderContent;

  /**
   * Not found by id: bind assigns the root view itself here, so this field and getRoot always
   * return the same LinearLayout.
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
   * Private, so bind is the only way to build an instance; it stores the references without
   * checking them and relies on bind having already rejected nulls.
   */
  private SvActivityReceivegoodsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView batchSetCount, @NonNull AppCompatButton btConfirm,
      @NonNull CheckBox cbQcOkNG, @NonNull ScanEditText edtGoodsBarcode,
      @NonNull EditText etLogsticNo, @NonNull ScanEditText etPostage, @NonNull EditText etRemarks,
      @NonNull FrameLayout flReceiptInformation, @NonNull ImageView ivHide,
      @NonNull ImageView ivLogisticsCompanyMore, @NonNull ImageView ivPullDown,
      @NonNull ImageView ivShow, @NonNull ImageView ivWarehouseMore,
      @NonNull LinearLayout liPositionContent, @NonNull LinearLayout liSourceOrderContent,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llCount,
      @NonNull LinearLayout llLogisticsCompany, @NonNull LinearLayout llLogsticNo,
      @NonNull LinearLayout llPostage, @NonNull LinearLayout llRemarks,
      @NonNull LinearLayout llWarehouse, @NonNull RecyclerView rlGoodsList,
      @NonNull ConstraintLayout rlGoodsPositionContent, @NonNull TextView tvGoodsCount,
      @NonNull TextView tvInPositionName, @NonNull TextView tvInStorageOrder,
      @NonNull TextView tvLogisticsCompany, @NonNull TextView tvResetInPosition,
      @NonNull TextView tvResetOrderPosition, @NonNull TextView tvStorageOrderTag,
      @NonNull TextView tvUninnerCount, @NonNull TextView tvWarehouse) {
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
    this.tvResetInPosition = tvResetInPosition;
    this.tvResetOrderPosition = tvResetOrderPosition;
    this.tvStorageOrderTag = tvStorageOrderTag;
    this.tvUninnerCount = tvUninnerCount;
    this.tvWarehouse = tvWarehouse;
  }

  /**
   * Returns the view passed to bind, which is what an activity would hand to setContentView.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build LayoutParams from, so layout_ attributes on
   * the XML root are not applied to the returned view.
   */
  @NonNull
  public static SvActivityReceivegoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, still supplies LayoutParams for the inflated root even if
   * attachToParent is false.
   */
  @NonNull
  public static SvActivityReceivegoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, so LayoutInflater returns the new layout root rather than the
    // parent; bind then searches the layout's own tree, and attaching is done separately below.
    View root = inflater.inflate(R.layout.sv_activity_receivegoods, parent, false);
    // Attaching requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any failure in bind happens after the view has already been added to the parent when
    // attachToParent is true.
    return bind(root);
  }

  @NonNull
  public static SvActivityReceivegoodsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this block and skips the return, landing at the
    // resource-name lookup with id still holding the failed id. For example, if et_remarks is
    // absent, the first six lookups succeed, id is set to R.id.et_remarks, the break fires, and
    // the exception names that id.
    missingId: {
      id = R.id.batchSetCount;
      // findViewById searches the root and its descendants. If a view with this id exists but has
      // another class, this cast throws ClassCastException instead of the named
      // NullPointerException below.
      TextView batchSetCount = (TextView) rootView.findViewById(id);
      if (batchSetCount == null) {
        break missingId;
      }

      // Lookups run in a fixed order, so when several views are missing, only the first one in
      // this sequence is reported.
      id = R.id.bt_confirm;
      AppCompatButton btConfirm = (AppCompatButton) rootView.findViewById(id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.cb_qc_okNG;
      CheckBox cbQcOkNG = (CheckBox) rootView.findViewById(id);
      if (cbQcOkNG == null) {
        break missingId;
      }

      id = R.id.edt_goods_barcode;
      ScanEditText edtGoodsBarcode = (ScanEditText) rootView.findViewById(id);
      if (edtGoodsBarcode == null) {
        break missingId;
      }

      id = R.id.et_logstic_no;
      EditText etLogsticNo = (EditText) rootView.findViewById(id);
      if (etLogsticNo == null) {
        break missingId;
      }

      id = R.id.et_postage;
      ScanEditText etPostage = (ScanEditText) rootView.findViewById(id);
      if (etPostage == null) {
        break missingId;
      }

      id = R.id.et_remarks;
      EditText etRemarks = (EditText) rootView.findViewById(id);
      if (etRemarks == null) {
        break missingId;
      }

      id = R.id.fl_receipt_information;
      FrameLayout flReceiptInformation = (FrameLayout) rootView.findViewById(id);
      if (flReceiptInformation == null) {
        break missingId;
      }

      id = R.id.iv_hide;
      ImageView ivHide = (ImageView) rootView.findViewById(id);
      if (ivHide == null) {
        break missingId;
      }

      id = R.id.iv_logistics_company_more;
      ImageView ivLogisticsCompanyMore = (ImageView) rootView.findViewById(id);
      if (ivLogisticsCompanyMore == null) {
        break missingId;
      }

      id = R.id.iv_pull_down;
      ImageView ivPullDown = (ImageView) rootView.findViewById(id);
      if (ivPullDown == null) {
        break missingId;
      }

      id = R.id.iv_show;
      ImageView ivShow = (ImageView) rootView.findViewById(id);
      if (ivShow == null) {
        break missingId;
      }

      id = R.id.iv_warehouse_more;
      ImageView ivWarehouseMore = (ImageView) rootView.findViewById(id);
      if (ivWarehouseMore == null) {
        break missingId;
      }

      id = R.id.li_position_content;
      LinearLayout liPositionContent = (LinearLayout) rootView.findViewById(id);
      if (liPositionContent == null) {
        break missingId;
      }

      id = R.id.li_source_order_content;
      LinearLayout liSourceOrderContent = (LinearLayout) rootView.findViewById(id);
      if (liSourceOrderContent == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so there is no null check. A root that is not a
      // LinearLayout throws ClassCastException here, after the fifteen lookups above have already
      // succeeded.
      LinearLayout llContent = (LinearLayout) rootView;

      id = R.id.ll_count;
      LinearLayout llCount = (LinearLayout) rootView.findViewById(id);
      if (llCount == null) {
        break missingId;
      }

      id = R.id.ll_logistics_company;
      LinearLayout llLogisticsCompany = (LinearLayout) rootView.findViewById(id);
      if (llLogisticsCompany == null) {
        break missingId;
      }

      id = R.id.ll_logstic_no;
      LinearLayout llLogsticNo = (LinearLayout) rootView.findViewById(id);
      if (llLogsticNo == null) {
        break missingId;
      }

      id = R.id.ll_postage;
      LinearLayout llPostage = (LinearLayout) rootView.findViewById(id);
      if (llPostage == null) {
        break missingId;
      }

      id = R.id.ll_remarks;
      LinearLayout llRemarks = (LinearLayout) rootView.findViewById(id);
      if (llRemarks == null) {
        break missingId;
      }

      id = R.id.ll_warehouse;
      LinearLayout llWarehouse = (LinearLayout) rootView.findViewById(id);
      if (llWarehouse == null) {
        break missingId;
      }

      id = R.id.rl_goods_list;
      RecyclerView rlGoodsList = (RecyclerView) rootView.findViewById(id);
      if (rlGoodsList == null) {
        break missingId;
      }

      // The declared type is ConstraintLayout, so the layout must use that class, or a subclass of
      // it, for this id.
      id = R.id.rl_goods_position_content;
      ConstraintLayout rlGoodsPositionContent = (ConstraintLayout) rootView.findViewById(id);
      if (rlGoodsPositionContent == null) {
        break missingId;
      }

      id = R.id.tv_goods_count;
      TextView tvGoodsCount = (TextView) rootView.findViewById(id);
      if (tvGoodsCount == null) {
        break missingId;
      }

      id = R.id.tv_in_position_name;
      TextView tvInPositionName = (TextView) rootView.findViewById(id);
      if (tvInPositionName == null) {
        break missingId;
      }

      id = R.id.tv_in_storage_order;
      TextView tvInStorageOrder = (TextView) rootView.findViewById(id);
      if (tvInStorageOrder == null) {
        break missingId;
      }

      id = R.id.tv_logistics_company;
      TextView tvLogisticsCompany = (TextView) rootView.findViewById(id);
      if (tvLogisticsCompany == null) {
        break missingId;
      }

      id = R.id.tv_reset_in_position;
      TextView tvResetInPosition = (TextView) rootView.findViewById(id);
      if (tvResetInPosition == null) {
        break missingId;
      }

      id = R.id.tv_reset_order_position;
      TextView tvResetOrderPosition = (TextView) rootView.findViewById(id);
      if (tvResetOrderPosition == null) {
        break missingId;
      }

      id = R.id.tv_storage_order_tag;
      TextView tvStorageOrderTag = (TextView) rootView.findViewById(id);
      if (tvStorageOrderTag == null) {
        break missingId;
      }

      id = R.id.tv_uninner_count;
      TextView tvUninnerCount = (TextView) rootView.findViewById(id);
      if (tvUninnerCount == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return below means all 32 lookups found a view.
      id = R.id.tv_warehouse;
      TextView tvWarehouse = (TextView) rootView.findViewById(id);
      if (tvWarehouse == null) {
        break missingId;
      }

      // rootView is cast again here. That cast cannot fail at this point, because the same cast
      // for llContent has already succeeded.
      return new SvActivityReceivegoodsBinding((LinearLayout) rootView, batchSetCount, btConfirm,
          cbQcOkNG, edtGoodsBarcode, etLogsticNo, etPostage, etRemarks, flReceiptInformation,
          ivHide, ivLogisticsCompanyMore, ivPullDown, ivShow, ivWarehouseMore, liPositionContent,
          liSourceOrderContent, llContent, llCount, llLogisticsCompany, llLogsticNo, llPostage,
          llRemarks, llWarehouse, rlGoodsList, rlGoodsPositionContent, tvGoodsCount, tvInPositionName,
          tvInStorageOrder, tvLogisticsCompany, tvResetInPosition, tvResetOrderPosition,
          tvStorageOrderTag, tvUninnerCount, tvWarehouse);
    }
    // Reached only through a break, so id is the id whose lookup returned null. getResourceName
    // turns it into the full package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so callers that catch it do not need a separate exception
    // type; the message text is fixed apart from the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
