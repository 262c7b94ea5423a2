/*
 * Binds the sv_item_no_order_inventory layout, whose root is a RelativeLayout, to typed fields,
 * including a RecyclerView and a CopyTextView. inflate builds the views and passes the root to
 * bind. bind looks up every required child by id in declaration order and throws with the resource
 * name of the first one missing. Every child field, swipe and layout_2 included, comes from an id
 * lookup. The root is cast only when the binding is constructed, so a root of the wrong type fails
 * with ClassCastException only after all lookups have succeeded.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvivel.simplifiedversion.activity.R;

import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.common.widget.SwipeMenuLayout;

public final class SvItemNoOrderInventoryBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is filled by casting bind's argument, and no other field points at it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout btnLayout;

  /**
   * Although named like a button, it is typed and looked up as an ImageView, so the view with id
   * btn_serial must be an ImageView or a subclass.
   */
  @NonNull
  public final ImageView btnSerial;

  @NonNull
  public final ImageView ivBatchLock;

  @NonNull
  public final ImageView ivGoodsPic;

  /**
   * Found by the id layout, not by an id named layout_2, so renaming either the field or the id
   * breaks the link.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final LinearLayout layoutRemarks;

  /**
   * bind only finds this RecyclerView. Nothing here sets an adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView svPositionRecycler;

  @NonNull
  public final SwipeMenuLayout swipe;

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
   * Assigned as CopyTextView, so a view with id tv_goods_barcode of another TextView class fails
   * with ClassCastException at this assignment in bind.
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
  public final TextView tvWeight;

  /**
   * Private, so instances exist only after bind has found all 21 children and cast the root.
   */
  private SvItemNoOrderInventoryBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout btnLayout, @NonNull ImageView btnSerial, @NonNull ImageView ivBatchLock,
      @NonNull ImageView ivGoodsPic, @NonNull LinearLayout layout2,
      @NonNull LinearLayout layoutRemarks, @NonNull RecyclerView svPositionRecycler,
      @NonNull SwipeMenuLayout swipe, @NonNull TextView tvAllDefectiveNum,
      @NonNull TextView tvAllNum, @NonNull TextView tvBatch, @NonNull TextView tvBatchDetail,
      @NonNull TextView tvCompany, @NonNull TextView tvDefectiveGoodsNum,
      @NonNull CopyTextView tvGoodsBarcode, @NonNull TextView tvGoodsName,
      @NonNull TextView tvGoodsNo, @NonNull TextView tvGoodsNum, @NonNull TextView tvRemarks,
      @NonNull TextView tvRule, @NonNull TextView tvWeight) {
    this.rootView = rootView;
    this.btnLayout = btnLayout;
    this.btnSerial = btnSerial;
    this.ivBatchLock = ivBatchLock;
    this.ivGoodsPic = ivGoodsPic;
    this.layout_2 = layout2;
    this.layoutRemarks = layoutRemarks;
    this.svPositionRecycler = svPositionRecycler;
    this.swipe = swipe;
    this.tvAllDefectiveNum = tvAllDefectiveNum;
    this.tvAllNum = tvAllNum;
    this.tvBatch = tvBatch;
    this.tvBatchDetail = tvBatchDetail;
    this.tvCompany = tvCompany;
    this.tvDefectiveGoodsNum = tvDefectiveGoodsNum;
    this.tvGoodsBarcode = tvGoodsBarcode;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsNo = tvGoodsNo;
    this.tvGoodsNum = tvGoodsNum;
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
   * Inflates with no parent, so the root gets no layout params from a container until it is added
   * to one.
   */
  @NonNull
  public static SvItemNoOrderInventoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SvItemNoOrderInventoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A non-null parent only shapes the root's layout params,
    // and attaching is left to the flag below.
    View root = inflater.inflate(R.layout.sv_item_no_order_inventory, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SvItemNoOrderInventoryBinding bind(@NonNull View rootView) {
    // id holds the last looked-up id so a missing view can be reported by name.
    int id;
    // Each null lookup breaks to the throw after this block, leaving id set to the failed lookup.
    // For example, if both tv_company and tv_weight are absent, tv_company is reported because it
    // is looked up first.
    missingId: {
      id = R.id.btn_layout;
      LinearLayout btnLayout = rootView.findViewById(id);
      if (btnLayout == null) {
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

      // The local is named layout2 but is looked up with the layout id, and it later fills the
      // layout_2 field.
      id = R.id.layout;
      LinearLayout layout2 = rootView.findViewById(id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.layout_remarks;
      LinearLayout layoutRemarks = rootView.findViewById(id);
      if (layoutRemarks == null) {
        break missingId;
      }

      id = R.id.sv_position_recycler;
      RecyclerView svPositionRecycler = rootView.findViewById(id);
      if (svPositionRecycler == null) {
        break missingId;
      }

      // Here swipe is a looked-up child found by id, so it is a separate object from the
      // RelativeLayout root.
      id = R.id.swipe;
      SwipeMenuLayout swipe = rootView.findViewById(id);
      if (swipe == null) {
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

      id = R.id.tv_weight;
      TextView tvWeight = rootView.findViewById(id);
      if (tvWeight == null) {
        break missingId;
      }

      // The root is cast only at this point. A non-RelativeLayout root passes every lookup above
      // and then fails here with ClassCastException, not with the missing-view message.
      return new SvItemNoOrderInventoryBinding((RelativeLayout) rootView, btnLayout, btnSerial,
          ivBatchLock, ivGoodsPic, layout2, layoutRemarks, svPositionRecycler, swipe,
          tvAllDefectiveNum, tvAllNum, tvBatch, tvBatchDetail, tvCompany, tvDefectiveGoodsNum,
          tvGoodsBarcode, tvGoodsName, tvGoodsNo, tvGoodsNum, tvRemarks, tvRule, tvWeight);
    }
    // getResourceName gives the package:type/entry form, so a missing sv_position_recycler yields
    // a message ending in id/sv_position_recycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
