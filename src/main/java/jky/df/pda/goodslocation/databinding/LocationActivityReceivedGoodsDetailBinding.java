/*
 * Gives typed, ready-found references to the widgets of the
 * location_activity_received_goods_detail layout, so callers avoid repeated id lookups. Control
 * runs one way: the one-argument inflate calls the three-argument inflate, which inflates the
 * layout, optionally adds it to a parent and hands the new root to bind. bind looks up each id
 * under that root in a fixed order and passes the results to the private constructor. If any
 * lookup fails, bind throws a NullPointerException naming the first missing id, so a binding is
 * never built half-filled. The root must be a LinearLayout, and llContent is that same root
 * object.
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
 * Every field is final and set once by the private constructor, which only bind calls, so the view
 * references never change after a binding is created.
 */
public final class LocationActivityReceivedGoodsDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and non-null: bind reaches the constructor only after every lookup
   * has succeeded, so no caller needs a null check on any view held here.
   */
  @NonNull
  public final TextView batchSetCount;

  @NonNull
  public final AppCompatButton btConfirm;

  @NonNull
  public final CheckBox cbQcOkNG;

  /**
   * Typed as ScanEditText rather than EditText; bind assigns the found view to this type, so the
   * view at edt_goods_barcode must be a ScanEditText or bind fails with a ClassCastException
   * instead of the missing-id exception.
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
  public final LinearLayout layoutReceived;

  @NonNull
  public final LinearLayout liPositionContent;

  @NonNull
  public final LinearLayout liSourceOrderContent;

  /**
   * Not found by id: bind casts the root itself into this field, so llContent and getRoot() return
   * the same LinearLayout.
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
  public final TextView tvReceivedSkuCount;

  @NonNull
  public final TextView tvReceivedTotalCount;

  @NonNull
  public final TextView tvResetInPosition;

  @NonNull
  public final TextView tvResetOrderPosition;

  @NonNull
  public final TextView tvStorageOrderTag;

  @NonNull
  public final TextView tvUninnerCount;

  /**
   * Parameter order mirrors both the field order and the argument list in bind, and the two must
   * change together when a view is added or removed; adjacent parameters of the same type would be
   * swapped without any compile error if the orders drifted apart.
   */
  private LocationActivityReceivedGoodsDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView batchSetCount, @NonNull AppCompatButton btConfirm,
      @NonNull CheckBox cbQcOkNG, @NonNull ScanEditText edtGoodsBarcode,
      @NonNull EditText etLogsticNo, @NonNull ScanEditText etPostage, @NonNull EditText etRemarks,
      @NonNull FrameLayout flReceiptInformation, @NonNull ImageView ivHide,
      @NonNull ImageView ivLogisticsCompanyMore, @NonNull ImageView ivPullDown,
      @NonNull ImageView ivShow, @NonNull LinearLayout layoutReceived,
      @NonNull LinearLayout liPositionContent, @NonNull LinearLayout liSourceOrderContent,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llCount,
      @NonNull LinearLayout llLogisticsCompany, @NonNull LinearLayout llLogsticNo,
      @NonNull LinearLayout llPostage, @NonNull LinearLayout llRemarks,
      @NonNull RecyclerView rlGoodsList, @NonNull ConstraintLayout rlGoodsPositionContent,
      @NonNull TextView tvGoodsCount, @NonNull TextView tvInPositionName,
      @NonNull TextView tvInStorageOrder, @NonNull TextView tvLogisticsCompany,
      @NonNull TextView tvReceivedSkuCount, @NonNull TextView tvReceivedTotalCount,
      @NonNull TextView tvResetInPosition, @NonNull TextView tvResetOrderPosition,
      @NonNull TextView tvStorageOrderTag, @NonNull TextView tvUninnerCount) {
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
    this.layoutReceived = layoutReceived;
    this.liPositionContent = liPositionContent;
    this.liSourceOrderContent = liSourceOrderContent;
    this.llContent = llContent;
    this.llCount = llCount;
    this.llLogisticsCompany = llLogisticsCompany;
    this.llLogsticNo = llLogsticNo;
    this.llPostage = llPostage;
    this.llRemarks = llRemarks;
    this.rlGoodsList = rlGoodsList;
    this.rlGoodsPositionContent = rlGoodsPositionContent;
    this.tvGoodsCount = tvGoodsCount;
    this.tvInPositionName = tvInPositionName;
    this.tvInStorageOrder = tvInStorageOrder;
    this.tvLogisticsCompany = tvLogisticsCompany;
    this.tvReceivedSkuCount = tvReceivedSkuCount;
    this.tvReceivedTotalCount = tvReceivedTotalCount;
    this.tvResetInPosition = tvResetInPosition;
    this.tvResetOrderPosition = tvResetOrderPosition;
    this.tvStorageOrderTag = tvStorageOrderTag;
    this.tvUninnerCount = tvUninnerCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Meant for a root with no parent, such as an activity's content view; with a null parent the
   * inflater builds no layout params from the root's layout_ attributes, and nothing is attached.
   */
  @NonNull
  public static LocationActivityReceivedGoodsDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added through
   * parent.addView.
   */
  @NonNull
  public static LocationActivityReceivedGoodsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching: the parent is still used to create layout params, but
    // inflate then returns the layout's own root rather than the parent, which is the view bind
    // needs to cast to LinearLayout.
    View root = inflater.inflate(R.layout.location_activity_received_goods_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional attach, so if a view is missing the exception is thrown
    // while the root is already a child of parent.
    return bind(root);
  }

  @NonNull
  public static LocationActivityReceivedGoodsDetailBinding bind(@NonNull View rootView) {
    // Each lookup that finds nothing leaves the block with its id kept for the error message.
    int id;
    // The labelled block exits normally only through the return at its end, so reaching the code
    // after it means a lookup returned null. Lookups run in this order and stop at the first
    // failure: if tv_goods_count and tv_uninner_count were both absent, every earlier lookup
    // succeeds, id is left as R.id.tv_goods_count, and only that id is reported.
    missingId: {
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

      // The root is cast here, between lookups, so a root that is not a LinearLayout fails with a
      // ClassCastException at this step rather than with the missing-id exception.
      LinearLayout llContent = (LinearLayout) rootView;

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

      id = R.id.tv_received_sku_count;
      TextView tvReceivedSkuCount = rootView.findViewById(id);
      if (tvReceivedSkuCount == null) {
        break missingId;
      }

      id = R.id.tv_received_total_count;
      TextView tvReceivedTotalCount = rootView.findViewById(id);
      if (tvReceivedTotalCount == null) {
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

      // The root is cast again for the rootView field, so rootView and llContent end up as the
      // same reference.
      return new LocationActivityReceivedGoodsDetailBinding((LinearLayout) rootView, batchSetCount,
          btConfirm, cbQcOkNG, edtGoodsBarcode, etLogsticNo, etPostage, etRemarks,
          flReceiptInformation, ivHide, ivLogisticsCompanyMore, ivPullDown, ivShow, layoutReceived,
          liPositionContent, liSourceOrderContent, llContent, llCount, llLogisticsCompany,
          llLogsticNo, llPostage, llRemarks, rlGoodsList, rlGoodsPositionContent, tvGoodsCount,
          tvInPositionName, tvInStorageOrder, tvLogisticsCompany, tvReceivedSkuCount,
          tvReceivedTotalCount, tvResetInPosition, tvResetOrderPosition, tvStorageOrderTag,
          tvUninnerCount);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // a readable name, such as one ending in id/tv_goods_count, rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception leaves bind without returning, so no caller ever receives a binding with a
    // missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
