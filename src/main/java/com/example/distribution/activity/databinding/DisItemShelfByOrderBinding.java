/*
 * Binds the dis_item_shelf_by_order layout, a RelativeLayout row holding twenty-two child views,
 * to typed public fields. The children include text views, two images, a CopyTextView and five
 * nested LinearLayouts. Both inflate overloads end in bind, which resolves each id in field order
 * and either returns a fully populated binding or throws a NullPointerException naming the first
 * id it could not find. Ids such as iv_goods_pic, tv_company, tv_rule and tv_goods_barcode are
 * also looked up by the dis_item_rowno_detail binding. Each lookup is limited to its own rootView,
 * so the shared id values do not clash.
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

public final class DisItemShelfByOrderBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout so getRoot returns the layout's actual root class; bind enforces this
   * with a cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView assistUnit;

  /**
   * Declared and looked up as TextView, so the view under et_goods_num may be a TextView or any
   * subclass of it.
   */
  @NonNull
  public final TextView etGoodsNum;

  @NonNull
  public final ImageView ivBatchLock;

  @NonNull
  public final ImageView ivGoodsPic;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final LinearLayout layoutCompany;

  @NonNull
  public final LinearLayout layoutStock;

  @NonNull
  public final LinearLayout llStorageUnit;

  @NonNull
  public final LinearLayout llUnit;

  @NonNull
  public final TextView snBatchFlag;

  @NonNull
  public final TextView tvAllNum;

  @NonNull
  public final TextView tvBatch;

  @NonNull
  public final TextView tvCompany;

  @NonNull
  public final TextView tvDefectiveStock;

  @NonNull
  public final TextView tvGenuineStock;

  /**
   * Must be a CopyTextView or a subclass, or the cast in bind throws ClassCastException.
   */
  @NonNull
  public final CopyTextView tvGoodsBarcode;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvGoodsNo;

  @NonNull
  public final TextView tvRecommendPosition;

  @NonNull
  public final TextView tvRule;

  @NonNull
  public final TextView tvStorageUnit;

  @NonNull
  public final TextView tvUnit;

  /**
   * Reached only from bind; arguments follow the same order as the fields and the lookups.
   */
  private DisItemShelfByOrderBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView assistUnit, @NonNull TextView etGoodsNum, @NonNull ImageView ivBatchLock,
      @NonNull ImageView ivGoodsPic, @NonNull LinearLayout layout,
      @NonNull LinearLayout layoutCompany, @NonNull LinearLayout layoutStock,
      @NonNull LinearLayout llStorageUnit, @NonNull LinearLayout llUnit,
      @NonNull TextView snBatchFlag, @NonNull TextView tvAllNum, @NonNull TextView tvBatch,
      @NonNull TextView tvCompany, @NonNull TextView tvDefectiveStock,
      @NonNull TextView tvGenuineStock, @NonNull CopyTextView tvGoodsBarcode,
      @NonNull TextView tvGoodsName, @NonNull TextView tvGoodsNo,
      @NonNull TextView tvRecommendPosition, @NonNull TextView tvRule,
      @NonNull TextView tvStorageUnit, @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.assistUnit = assistUnit;
    this.etGoodsNum = etGoodsNum;
    this.ivBatchLock = ivBatchLock;
    this.ivGoodsPic = ivGoodsPic;
    this.layout = layout;
    this.layoutCompany = layoutCompany;
    this.layoutStock = layoutStock;
    this.llStorageUnit = llStorageUnit;
    this.llUnit = llUnit;
    this.snBatchFlag = snBatchFlag;
    this.tvAllNum = tvAllNum;
    this.tvBatch = tvBatch;
    this.tvCompany = tvCompany;
    this.tvDefectiveStock = tvDefectiveStock;
    this.tvGenuineStock = tvGenuineStock;
    this.tvGoodsBarcode = tvGoodsBarcode;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsNo = tvGoodsNo;
    this.tvRecommendPosition = tvRecommendPosition;
    this.tvRule = tvRule;
    this.tvStorageUnit = tvStorageUnit;
    this.tvUnit = tvUnit;
  }

  /**
   * Returns the same instance on each call; the binding holds no state beyond these view
   * references.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemShelfByOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no layout params until a container assigns them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemShelfByOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the row root rather than the parent, while
    // parent still provides layout params.
    View root = inflater.inflate(R.layout.dis_item_shelf_by_order, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs every lookup on the freshly inflated tree, so inflate fails the same way bind
    // would for a layout with a missing view.
    return bind(root);
  }

  @NonNull
  public static DisItemShelfByOrderBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one leaves the block with its id.
    int id;
    // With twenty-two lookups, a layout lacking both ll_unit and tv_unit reports only ll_unit,
    // since its check comes first; once that is fixed, rebinding would then report tv_unit.
    missingId: {
      id = R.id.assistUnit;
      TextView assistUnit = (TextView) rootView.findViewById(id);
      if (assistUnit == null) {
        break missingId;
      }

      id = R.id.et_goods_num;
      TextView etGoodsNum = (TextView) rootView.findViewById(id);
      if (etGoodsNum == null) {
        break missingId;
      }

      id = R.id.iv_batch_lock;
      ImageView ivBatchLock = (ImageView) rootView.findViewById(id);
      if (ivBatchLock == null) {
        break missingId;
      }

      id = R.id.iv_goods_pic;
      ImageView ivGoodsPic = (ImageView) rootView.findViewById(id);
      if (ivGoodsPic == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = (LinearLayout) rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.layout_company;
      LinearLayout layoutCompany = (LinearLayout) rootView.findViewById(id);
      if (layoutCompany == null) {
        break missingId;
      }

      id = R.id.layout_stock;
      LinearLayout layoutStock = (LinearLayout) rootView.findViewById(id);
      if (layoutStock == null) {
        break missingId;
      }

      id = R.id.ll_storage_unit;
      LinearLayout llStorageUnit = (LinearLayout) rootView.findViewById(id);
      if (llStorageUnit == null) {
        break missingId;
      }

      id = R.id.ll_unit;
      LinearLayout llUnit = (LinearLayout) rootView.findViewById(id);
      if (llUnit == null) {
        break missingId;
      }

      id = R.id.snBatchFlag;
      TextView snBatchFlag = (TextView) rootView.findViewById(id);
      if (snBatchFlag == null) {
        break missingId;
      }

      id = R.id.tv_all_num;
      TextView tvAllNum = (TextView) rootView.findViewById(id);
      if (tvAllNum == null) {
        break missingId;
      }

      id = R.id.tv_batch;
      TextView tvBatch = (TextView) rootView.findViewById(id);
      if (tvBatch == null) {
        break missingId;
      }

      id = R.id.tv_company;
      TextView tvCompany = (TextView) rootView.findViewById(id);
      if (tvCompany == null) {
        break missingId;
      }

      id = R.id.tv_defective_stock;
      TextView tvDefectiveStock = (TextView) rootView.findViewById(id);
      if (tvDefectiveStock == null) {
        break missingId;
      }

      id = R.id.tv_genuine_stock;
      TextView tvGenuineStock = (TextView) rootView.findViewById(id);
      if (tvGenuineStock == null) {
        break missingId;
      }

      id = R.id.tv_goods_barcode;
      CopyTextView tvGoodsBarcode = (CopyTextView) rootView.findViewById(id);
      if (tvGoodsBarcode == null) {
        break missingId;
      }

      id = R.id.tv_goods_name;
      TextView tvGoodsName = (TextView) rootView.findViewById(id);
      if (tvGoodsName == null) {
        break missingId;
      }

      id = R.id.tv_goods_no;
      TextView tvGoodsNo = (TextView) rootView.findViewById(id);
      if (tvGoodsNo == null) {
        break missingId;
      }

      id = R.id.tv_recommend_position;
      TextView tvRecommendPosition = (TextView) rootView.findViewById(id);
      if (tvRecommendPosition == null) {
        break missingId;
      }

      id = R.id.tv_rule;
      TextView tvRule = (TextView) rootView.findViewById(id);
      if (tvRule == null) {
        break missingId;
      }

      id = R.id.tv_storage_unit;
      TextView tvStorageUnit = (TextView) rootView.findViewById(id);
      if (tvStorageUnit == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = (TextView) rootView.findViewById(id);
      if (tvUnit == null) {
        break missingId;
      }

      // Reached only after all twenty-two views are found; the cast to RelativeLayout throws
      // ClassCastException if the root is another type.
      return new DisItemShelfByOrderBinding((RelativeLayout) rootView, assistUnit, etGoodsNum,
          ivBatchLock, ivGoodsPic, layout, layoutCompany, layoutStock, llStorageUnit, llUnit,
          snBatchFlag, tvAllNum, tvBatch, tvCompany, tvDefectiveStock, tvGenuineStock,
          tvGoodsBarcode, tvGoodsName, tvGoodsNo, tvRecommendPosition, tvRule, tvStorageUnit,
          tvUnit);
    }
    // getResourceName returns the full package:type/entry form, so the message points to the exact
    // id in resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
