/*
 * Holds typed references to the views of the sv_item_inventory_goods layout, which is rooted at a
 * RelativeLayout. Callers inflate through either overload or pass an existing view to bind. bind
 * looks up twenty-one children in field order, reports the first missing id through a
 * NullPointerException, and otherwise builds the object through the private constructor. Each
 * field is then fixed for the life of the object, and getRoot hands back the root.
 */
package com.ixvivel.simplifiedversion.activity.databinding;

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

import com.ixvivel.simplifiedversion.activity.R;

import df.jky.pda.common.widget.CopyTextView;

public final class SvItemInventoryGoodsBinding implements ViewBinding {
  /**
   * Set from the view bind received, cast to RelativeLayout; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as ImageView, so the view under btn_serial must be an ImageView or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView btnSerial;

  /**
   * Declared as TextView, so any TextView subclass under et_goods_num binds here, but callers see
   * only the TextView API.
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
  public final LinearLayout layoutAuthentic;

  @NonNull
  public final LinearLayout layoutDefective;

  /**
   * Looked up by layout_remarks, which is a different id from the layoutRemarks id used by the
   * goods-receive binding.
   */
  @NonNull
  public final LinearLayout layoutRemarks;

  @NonNull
  public final TextView tvAllDefectiveNum;

  @NonNull
  public final TextView tvAllNum;

  @NonNull
  public final TextView tvBatch;

  @NonNull
  public final TextView tvBatchDetail;

  @NonNull
  public final TextView tvCompany;

  @NonNull
  public final TextView tvDefectiveGoodsNum;

  /**
   * Must be a CopyTextView or a subclass, because bind assigns the lookup result to that type.
   */
  @NonNull
  public final CopyTextView tvGoodsBarcode;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvGoodsNo;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final TextView tvRemarks;

  @NonNull
  public final TextView tvRule;

  @NonNull
  public final TextView tvWeight;

  /**
   * Private so that objects come only from bind after all twenty-one views were found; the
   * arguments are stored as given.
   */
  private SvItemInventoryGoodsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnSerial, @NonNull TextView etGoodsNum, @NonNull ImageView ivBatchLock,
      @NonNull ImageView ivGoodsPic, @NonNull LinearLayout layout,
      @NonNull LinearLayout layoutAuthentic, @NonNull LinearLayout layoutDefective,
      @NonNull LinearLayout layoutRemarks, @NonNull TextView tvAllDefectiveNum,
      @NonNull TextView tvAllNum, @NonNull TextView tvBatch, @NonNull TextView tvBatchDetail,
      @NonNull TextView tvCompany, @NonNull TextView tvDefectiveGoodsNum,
      @NonNull CopyTextView tvGoodsBarcode, @NonNull TextView tvGoodsName,
      @NonNull TextView tvGoodsNo, @NonNull TextView tvPosition, @NonNull TextView tvRemarks,
      @NonNull TextView tvRule, @NonNull TextView tvWeight) {
    this.rootView = rootView;
    this.btnSerial = btnSerial;
    this.etGoodsNum = etGoodsNum;
    this.ivBatchLock = ivBatchLock;
    this.ivGoodsPic = ivGoodsPic;
    this.layout = layout;
    this.layoutAuthentic = layoutAuthentic;
    this.layoutDefective = layoutDefective;
    this.layoutRemarks = layoutRemarks;
    this.tvAllDefectiveNum = tvAllDefectiveNum;
    this.tvAllNum = tvAllNum;
    this.tvBatch = tvBatch;
    this.tvBatchDetail = tvBatchDetail;
    this.tvCompany = tvCompany;
    this.tvDefectiveGoodsNum = tvDefectiveGoodsNum;
    this.tvGoodsBarcode = tvGoodsBarcode;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsNo = tvGoodsNo;
    this.tvPosition = tvPosition;
    this.tvRemarks = tvRemarks;
    this.tvRule = tvRule;
    this.tvWeight = tvWeight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is left detached and gets no container layout params.
   */
  @NonNull
  public static SvItemInventoryGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since addView is called on it without a
   * check.
   */
  @NonNull
  public static SvItemInventoryGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which bind expects, while
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.sv_item_inventory_goods, parent, false);
    // Attaching after inflation adds the root as the last child of parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any inflated view whose subtree holds all twenty-one ids. Lookups run top to bottom,
   * so the first gap decides which id the error names.
   */
  @NonNull
  public static SvItemInventoryGoodsBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with its id when the view is missing.
    int id;
    // Falling out of the block means some lookup broke out of it, because the success path returns
    // inside.
    missingId: {
      id = R.id.btn_serial;
      ImageView btnSerial = rootView.findViewById(id);
      if (btnSerial == null) {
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

      id = R.id.layout;
      LinearLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.layout_authentic;
      LinearLayout layoutAuthentic = rootView.findViewById(id);
      if (layoutAuthentic == null) {
        break missingId;
      }

      id = R.id.layout_defective;
      LinearLayout layoutDefective = rootView.findViewById(id);
      if (layoutDefective == null) {
        break missingId;
      }

      id = R.id.layout_remarks;
      LinearLayout layoutRemarks = rootView.findViewById(id);
      if (layoutRemarks == null) {
        break missingId;
      }

      id = R.id.tv_all_defective_num;
      TextView tvAllDefectiveNum = rootView.findViewById(id);
      if (tvAllDefectiveNum == null) {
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

      id = R.id.tv_defective_goods_num;
      TextView tvDefectiveGoodsNum = rootView.findViewById(id);
      if (tvDefectiveGoodsNum == null) {
        break missingId;
      }

      // The found view is cast to CopyTextView here, so a plain TextView under this id throws
      // ClassCastException rather than reporting a missing view.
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

      id = R.id.tv_position;
      TextView tvPosition = rootView.findViewById(id);
      if (tvPosition == null) {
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

      id = R.id.tv_weight;
      TextView tvWeight = rootView.findViewById(id);
      if (tvWeight == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs only after all lookups succeed, so a root of another type
      // throws ClassCastException here.
      return new SvItemInventoryGoodsBinding((RelativeLayout) rootView, btnSerial, etGoodsNum,
          ivBatchLock, ivGoodsPic, layout, layoutAuthentic, layoutDefective, layoutRemarks,
          tvAllDefectiveNum, tvAllNum, tvBatch, tvBatchDetail, tvCompany, tvDefectiveGoodsNum,
          tvGoodsBarcode, tvGoodsName, tvGoodsNo, tvPosition, tvRemarks, tvRule, tvWeight);
    }
    // Names the id left in id by the break. For example, if only tv_weight is absent, the twenty
    // earlier lookups pass and the message names tv_weight.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
