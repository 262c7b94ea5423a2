/*
 * Wraps the dis_item_pick_up layout in typed view fields. inflate builds the tree, then bind looks
 * up twenty child views by ID in a fixed order and aborts with an exception naming the first one
 * it cannot find. Only after all lookups succeed is the root cast to RelativeLayout and the
 * private constructor called, so a returned binding always has every field filled. The barcode
 * field is typed as the library widget CopyTextView, so that ID must resolve to that class, not a
 * plain TextView.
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

public final class DisItemPickUpBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView assistUnit;

  @NonNull
  public final TextView etGoodsNum;

  @NonNull
  public final ImageView ivBatchLock;

  @NonNull
  public final ImageView ivGoodsPic;

  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final RelativeLayout layoutCompany;

  @NonNull
  public final LinearLayout llUnit;

  @NonNull
  public final TextView positionStock;

  @NonNull
  public final LinearLayout positionStockLayout;

  @NonNull
  public final TextView snBatchFlag;

  @NonNull
  public final TextView stockAssistUnit;

  @NonNull
  public final TextView tvAllNum;

  @NonNull
  public final TextView tvBatch;

  @NonNull
  public final TextView tvCompany;

  @NonNull
  public final CopyTextView tvGoodsBarcode;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvGoodsNo;

  @NonNull
  public final TextView tvRule;

  @NonNull
  public final TextView tvSelectUnit;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private DisItemPickUpBinding(@NonNull RelativeLayout rootView, @NonNull TextView assistUnit,
      @NonNull TextView etGoodsNum, @NonNull ImageView ivBatchLock,
      @NonNull ImageView ivGoodsPic, @NonNull LinearLayout layout2,
      @NonNull RelativeLayout layoutCompany, @NonNull LinearLayout llUnit,
      @NonNull TextView positionStock, @NonNull LinearLayout positionStockLayout,
      @NonNull TextView snBatchFlag, @NonNull TextView stockAssistUnit,
      @NonNull TextView tvAllNum, @NonNull TextView tvBatch, @NonNull TextView tvCompany,
      @NonNull CopyTextView tvGoodsBarcode, @NonNull TextView tvGoodsName,
      @NonNull TextView tvGoodsNo, @NonNull TextView tvRule, @NonNull TextView tvSelectUnit) {
    this.rootView = rootView;
    this.assistUnit = assistUnit;
    this.etGoodsNum = etGoodsNum;
    this.ivBatchLock = ivBatchLock;
    this.ivGoodsPic = ivGoodsPic;
    this.layout_2 = layout2;
    this.layoutCompany = layoutCompany;
    this.llUnit = llUnit;
    this.positionStock = positionStock;
    this.positionStockLayout = positionStockLayout;
    this.snBatchFlag = snBatchFlag;
    this.stockAssistUnit = stockAssistUnit;
    this.tvAllNum = tvAllNum;
    this.tvBatch = tvBatch;
    this.tvCompany = tvCompany;
    this.tvGoodsBarcode = tvGoodsBarcode;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsNo = tvGoodsNo;
    this.tvRule = tvRule;
    this.tvSelectUnit = tvSelectUnit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemPickUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemPickUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dis_item_pick_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after attaching, so a missing ID throws while the inflated view is already in parent.
    return bind(root);
  }

  @NonNull
  public static DisItemPickUpBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the first missing one is named in the exception.
    int id;
    missingId: {
      id = R.id.assistUnit;
      TextView assistUnit = rootView.findViewById(id);
      if (assistUnit == null) {
        break missingId;
      }

      id = R.id.et_goods_num;
      TextView etGoodsNum = rootView.findViewById(id);
      if (etGoodsNum == null) {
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

      // The ID here is layout, not layout_2. A missing layout is reported as id/layout.
      id = R.id.layout;
      LinearLayout layout2 = rootView.findViewById(id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.layout_company;
      RelativeLayout layoutCompany = rootView.findViewById(id);
      if (layoutCompany == null) {
        break missingId;
      }

      id = R.id.ll_unit;
      LinearLayout llUnit = rootView.findViewById(id);
      if (llUnit == null) {
        break missingId;
      }

      id = R.id.positionStock;
      TextView positionStock = rootView.findViewById(id);
      if (positionStock == null) {
        break missingId;
      }

      id = R.id.positionStockLayout;
      LinearLayout positionStockLayout = rootView.findViewById(id);
      if (positionStockLayout == null) {
        break missingId;
      }

      id = R.id.snBatchFlag;
      TextView snBatchFlag = rootView.findViewById(id);
      if (snBatchFlag == null) {
        break missingId;
      }

      id = R.id.stockAssistUnit;
      TextView stockAssistUnit = rootView.findViewById(id);
      if (stockAssistUnit == null) {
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

      id = R.id.tv_company;
      TextView tvCompany = rootView.findViewById(id);
      if (tvCompany == null) {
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

      // The cast comes last, so a root of the wrong type that also lacks a child reports the
      // missing ID first; with all IDs present it throws ClassCastException.
      return new DisItemPickUpBinding((RelativeLayout) rootView, assistUnit, etGoodsNum,
          ivBatchLock, ivGoodsPic, layout2, layoutCompany, llUnit, positionStock,
          positionStockLayout, snBatchFlag, stockAssistUnit, tvAllNum, tvBatch, tvCompany,
          tvGoodsBarcode, tvGoodsName, tvGoodsNo, tvRule, tvSelectUnit);
    }
    // Only a break reaches here. getResourceName converts the int ID into its package:type/entry
    // name; a missing tv_select_unit gives a message ending in id/tv_select_unit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
