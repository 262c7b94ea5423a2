/*
 * Gives an activity typed, non-null access to the views of the dis_activity_task_receivegoods
 * layout, whose root must be a LinearLayout. Callers either inflate the layout through one of the
 * two inflate overloads or hand an already inflated root to bind. Both paths end in bind, which
 * looks up each child by its R.id in a fixed order and only then calls the private constructor. An
 * instance holds nothing but final view references, so it stays usable for as long as the
 * hierarchy it was built from. If any required child is absent, no binding is created and bind
 * throws instead.
 */
package com.example.distribution.activity.databinding;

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

import com.example.distribution.activity.R;

import df.jky.pda.router.widget.ScanEditText;

public final class DisActivityTaskReceivegoodsBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy and the value getRoot returns; the public llContent field holds
   * this same object.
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
  public final ImageView ivShow;

  @NonNull
  public final LinearLayout liPositionContent;

  @NonNull
  public final LinearLayout liSourceOrderContent;

  @NonNull
  public final LinearLayout liStorageContent;

  @NonNull
  public final LinearLayout llBoxNo;

  /**
   * Not a separate child view: bind assigns the root itself here, so llContent and getRoot() are
   * one object and a change made through either shows in both.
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
  public final TextView tvBoxNo;

  @NonNull
  public final TextView tvGoodsCount;

  @NonNull
  public final TextView tvInPositionName;

  @NonNull
  public final TextView tvInStorageOrder;

  @NonNull
  public final TextView tvLogisticsCompany;

  @NonNull
  public final TextView tvResetOrderPosition;

  @NonNull
  public final TextView tvStorageOrderTag;

  @NonNull
  public final TextView tvTaskNo;

  @NonNull
  public final TextView tvUninnerCount;

  private DisActivityTaskReceivegoodsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView batchSetCount, @NonNull AppCompatButton btConfirm,
      @NonNull CheckBox cbQcOkNG, @NonNull ScanEditText edtGoodsBarcode,
      @NonNull EditText etLogsticNo, @NonNull ScanEditText etPostage,
      @NonNull EditText etRemarks, @NonNull FrameLayout flReceiptInformation,
      @NonNull ImageView ivHide, @NonNull ImageView ivLogisticsCompanyMore,
      @NonNull ImageView ivShow, @NonNull LinearLayout liPositionContent,
      @NonNull LinearLayout liSourceOrderContent, @NonNull LinearLayout liStorageContent,
      @NonNull LinearLayout llBoxNo, @NonNull LinearLayout llContent,
      @NonNull LinearLayout llCount, @NonNull LinearLayout llLogisticsCompany,
      @NonNull LinearLayout llLogsticNo, @NonNull LinearLayout llPostage,
      @NonNull LinearLayout llRemarks, @NonNull RecyclerView rlGoodsList,
      @NonNull ConstraintLayout rlGoodsPositionContent, @NonNull TextView tvBoxNo,
      @NonNull TextView tvGoodsCount, @NonNull TextView tvInPositionName,
      @NonNull TextView tvInStorageOrder, @NonNull TextView tvLogisticsCompany,
      @NonNull TextView tvResetOrderPosition, @NonNull TextView tvStorageOrderTag,
      @NonNull TextView tvTaskNo, @NonNull TextView tvUninnerCount) {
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
    this.ivShow = ivShow;
    this.liPositionContent = liPositionContent;
    this.liSourceOrderContent = liSourceOrderContent;
    this.liStorageContent = liStorageContent;
    this.llBoxNo = llBoxNo;
    this.llContent = llContent;
    this.llCount = llCount;
    this.llLogisticsCompany = llLogisticsCompany;
    this.llLogsticNo = llLogsticNo;
    this.llPostage = llPostage;
    this.llRemarks = llRemarks;
    this.rlGoodsList = rlGoodsList;
    this.rlGoodsPositionContent = rlGoodsPositionContent;
    this.tvBoxNo = tvBoxNo;
    this.tvGoodsCount = tvGoodsCount;
    this.tvInPositionName = tvInPositionName;
    this.tvInStorageOrder = tvInStorageOrder;
    this.tvLogisticsCompany = tvLogisticsCompany;
    this.tvResetOrderPosition = tvResetOrderPosition;
    this.tvStorageOrderTag = tvStorageOrderTag;
    this.tvTaskNo = tvTaskNo;
    this.tvUninnerCount = tvUninnerCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivityTaskReceivegoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityTaskReceivegoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dis_activity_task_receivegoods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind gets the freshly inflated root, not the parent, so the lookups start at the layout's
    // own root even when it has been attached.
    return bind(root);
  }

  @NonNull
  public static DisActivityTaskReceivegoodsBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up; after a break it still names the view that was not
    // found, and the error message reports it.
    int id;
    // Labeled block used as a single failure exit: any null lookup breaks out to the throw below
    // and skips the constructor. Lookups run top to bottom, so only the first missing ID is
    // reported; if both bt_confirm and et_remarks were absent, the message would name bt_confirm.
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

      id = R.id.iv_show;
      ImageView ivShow = rootView.findViewById(id);
      if (ivShow == null) {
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

      id = R.id.li_storage_content;
      LinearLayout liStorageContent = rootView.findViewById(id);
      if (liStorageContent == null) {
        break missingId;
      }

      id = R.id.ll_box_no;
      LinearLayout llBoxNo = rootView.findViewById(id);
      if (llBoxNo == null) {
        break missingId;
      }

      // The root is reused without an ID lookup, and this is its first cast. A root that is not a
      // LinearLayout fails here with ClassCastException, after the earlier lookups have already
      // succeeded.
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

      id = R.id.tv_box_no;
      TextView tvBoxNo = rootView.findViewById(id);
      if (tvBoxNo == null) {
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

      id = R.id.tv_task_no;
      TextView tvTaskNo = rootView.findViewById(id);
      if (tvTaskNo == null) {
        break missingId;
      }

      id = R.id.tv_uninner_count;
      TextView tvUninnerCount = rootView.findViewById(id);
      if (tvUninnerCount == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is passed twice, once as rootView and
      // again as llContent.
      return new DisActivityTaskReceivegoodsBinding((LinearLayout) rootView, batchSetCount,
          btConfirm, cbQcOkNG, edtGoodsBarcode, etLogsticNo, etPostage, etRemarks,
          flReceiptInformation, ivHide, ivLogisticsCompanyMore, ivShow, liPositionContent,
          liSourceOrderContent, liStorageContent, llBoxNo, llContent, llCount, llLogisticsCompany,
          llLogsticNo, llPostage, llRemarks, rlGoodsList, rlGoodsPositionContent, tvBoxNo,
          tvGoodsCount, tvInPositionName, tvInStorageOrder, tvLogisticsCompany,
          tvResetOrderPosition, tvStorageOrderTag, tvTaskNo, tvUninnerCount);
    }
    // Turns the numeric ID into its full resource name (package:type/entry), so the message names
    // the view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals that the layout lacks a view this binding requires, so the mismatch shows up at bind
    // time rather than on first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
