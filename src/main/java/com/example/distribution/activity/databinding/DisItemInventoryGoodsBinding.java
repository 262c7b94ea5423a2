/*
 * Holds typed references to the views of the dis_item_inventory_goods layout: a RelativeLayout
 * root and twenty-one views found inside it, one of them a CopyTextView. Both inflate overloads
 * end in bind, and callers can also call bind directly on a view already inflated from that
 * layout. bind finds each view by id once and passes them all to the private constructor. As a
 * result, every public field of a finished instance is a non-null view that callers can use
 * without further lookups. If any id is absent, no instance is built and a NullPointerException
 * names the first id that was not found.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.CopyTextView;

public final class DisItemInventoryGoodsBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It stays private and is reached through getRoot, so callers
   * attach this view rather than one of its children.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView assistUnit;

  @NonNull
  public final TextView btnRfid;

  @NonNull
  public final ImageView btnSerial;

  @NonNull
  public final ImageView ivBatchLock;

  @NonNull
  public final ImageView ivGoodsPic;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final LinearLayout layoutRemarks;

  @NonNull
  public final LinearLayout llUnit;

  @NonNull
  public final TextView tvAllNum;

  @NonNull
  public final TextView tvBatch;

  @NonNull
  public final TextView tvBatchDetail;

  @NonNull
  public final TextView tvCompany;

  @NonNull
  public final TextView tvCounted;

  /**
   * Typed as CopyTextView rather than TextView, so the view under tv_goods_barcode must be of that
   * class, or assigning the lookup result in bind throws a ClassCastException.
   */
  @NonNull
  public final CopyTextView tvGoodsBarcode;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvGoodsNo;

  @NonNull
  public final TextView tvGoodsNum;

  @NonNull
  public final TextView tvRemarks;

  @NonNull
  public final TextView tvRule;

  @NonNull
  public final TextView tvSelectUnit;

  @NonNull
  public final TextView tvWeight;

  /**
   * Only bind calls this, and only after every lookup succeeded, so each argument is non-null. The
   * parameter order must match the single call in bind, because most arguments share the type
   * TextView and a swap would still compile.
   */
  private DisItemInventoryGoodsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView assistUnit, @NonNull TextView btnRfid, @NonNull ImageView btnSerial,
      @NonNull ImageView ivBatchLock, @NonNull ImageView ivGoodsPic, @NonNull LinearLayout layout,
      @NonNull LinearLayout layoutRemarks, @NonNull LinearLayout llUnit, @NonNull TextView tvAllNum,
      @NonNull TextView tvBatch, @NonNull TextView tvBatchDetail, @NonNull TextView tvCompany,
      @NonNull TextView tvCounted, @NonNull CopyTextView tvGoodsBarcode,
      @NonNull TextView tvGoodsName, @NonNull TextView tvGoodsNo, @NonNull TextView tvGoodsNum,
      @NonNull TextView tvRemarks, @NonNull TextView tvRule, @NonNull TextView tvSelectUnit,
      @NonNull TextView tvWeight) {
    this.rootView = rootView;
    this.assistUnit = assistUnit;
    this.btnRfid = btnRfid;
    this.btnSerial = btnSerial;
    this.ivBatchLock = ivBatchLock;
    this.ivGoodsPic = ivGoodsPic;
    this.layout = layout;
    this.layoutRemarks = layoutRemarks;
    this.llUnit = llUnit;
    this.tvAllNum = tvAllNum;
    this.tvBatch = tvBatch;
    this.tvBatchDetail = tvBatchDetail;
    this.tvCompany = tvCompany;
    this.tvCounted = tvCounted;
    this.tvGoodsBarcode = tvGoodsBarcode;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsNo = tvGoodsNo;
    this.tvGoodsNum = tvGoodsNum;
    this.tvRemarks = tvRemarks;
    this.tvRule = tvRule;
    this.tvSelectUnit = tvSelectUnit;
    this.tvWeight = tvWeight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemInventoryGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemInventoryGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded here. With attach true, LayoutInflater.inflate returns the
    // parent rather than the item root, and bind would then search and cast the wrong view. The
    // view is added to the parent afterwards instead.
    View root = inflater.inflate(R.layout.dis_item_inventory_goods, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must then be non-null or this call
      // throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemInventoryGoodsBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first missing id is reported below.
    int id;
    // Any failed lookup breaks out of this labeled block. That skips the return and reaches the
    // throw with id still holding the id that failed.
    missingId: {
      id = R.id.assistUnit;
      TextView assistUnit = rootView.findViewById(id);
      if (assistUnit == null) {
        break missingId;
      }

      id = R.id.btn_rfid;
      TextView btnRfid = rootView.findViewById(id);
      if (btnRfid == null) {
        break missingId;
      }

      id = R.id.btn_serial;
      ImageView btnSerial = rootView.findViewById(id);
      if (btnSerial == null) {
        break missingId;
      }

      id = R.id.iv_batch_lock;
      ImageView ivBatchLock = rootView.findViewById(id);
      if (ivBatchLock == null) {
        break missingId;
      }

      id = R.id.iv_goods_pic;
      ImageView ivGoodsPic = rootView.findViewById(id);
      if (ivGoodsPic == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.layout_remarks;
      LinearLayout layoutRemarks = rootView.findViewById(id);
      if (layoutRemarks == null) {
        break missingId;
      }

      id = R.id.ll_unit;
      LinearLayout llUnit = rootView.findViewById(id);
      if (llUnit == null) {
        break missingId;
      }

      id = R.id.tv_all_num;
      TextView tvAllNum = rootView.findViewById(id);
      if (tvAllNum == null) {
        break missingId;
      }

      id = R.id.tv_batch;
      TextView tvBatch = rootView.findViewById(id);
      if (tvBatch == null) {
        break missingId;
      }

      id = R.id.tv_batch_detail;
      TextView tvBatchDetail = rootView.findViewById(id);
      if (tvBatchDetail == null) {
        break missingId;
      }

      id = R.id.tv_company;
      TextView tvCompany = rootView.findViewById(id);
      if (tvCompany == null) {
        break missingId;
      }

      id = R.id.tvCounted;
      TextView tvCounted = rootView.findViewById(id);
      if (tvCounted == null) {
        break missingId;
      }

      id = R.id.tv_goods_barcode;
      CopyTextView tvGoodsBarcode = rootView.findViewById(id);
      if (tvGoodsBarcode == null) {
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

      id = R.id.tv_goods_num;
      TextView tvGoodsNum = rootView.findViewById(id);
      if (tvGoodsNum == null) {
        break missingId;
      }

      id = R.id.tv_remarks;
      TextView tvRemarks = rootView.findViewById(id);
      if (tvRemarks == null) {
        break missingId;
      }

      id = R.id.tv_rule;
      TextView tvRule = rootView.findViewById(id);
      if (tvRule == null) {
        break missingId;
      }

      id = R.id.tv_select_unit;
      TextView tvSelectUnit = rootView.findViewById(id);
      if (tvSelectUnit == null) {
        break missingId;
      }

      id = R.id.tv_weight;
      TextView tvWeight = rootView.findViewById(id);
      if (tvWeight == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups returned views.
      return new DisItemInventoryGoodsBinding((RelativeLayout) rootView, assistUnit, btnRfid,
          btnSerial, ivBatchLock, ivGoodsPic, layout, layoutRemarks, llUnit, tvAllNum, tvBatch,
          tvBatchDetail, tvCompany, tvCounted, tvGoodsBarcode, tvGoodsName, tvGoodsNo, tvGoodsNum,
          tvRemarks, tvRule, tvSelectUnit, tvWeight);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
