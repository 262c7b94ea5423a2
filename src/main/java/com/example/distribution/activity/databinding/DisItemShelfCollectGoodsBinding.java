/*
 * Holds typed references to the views of the dis_item_shelf_collect_goods layout: a RelativeLayout
 * root plus sixteen views found under it by id, so callers use fields instead of repeated
 * findViewById calls. Both inflate overloads build the layout and pass its root to bind. bind
 * looks up each required view in a fixed order and builds an instance only when every lookup
 * succeeds. If a view is missing, binding stops with a NullPointerException naming the absent id,
 * so removing or renaming an id in the layout fails at the first bind rather than at a later field
 * access.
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

/**
 * Implementing ViewBinding lets shared code reach the item's root through getRoot without knowing
 * this concrete layout type.
 */
public final class DisItemShelfCollectGoodsBinding implements ViewBinding {
  /**
   * The root of the inflated item is kept private and exposed only through getRoot, whose return
   * type is narrowed to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView etGoodsNum;

  @NonNull
  public final ImageView ivBatchLock;

  @NonNull
  public final ImageView ivGoodsPic;

  /**
   * This field is filled from the view with id R.id.layout, not from an id spelled like the field,
   * so changing that id in the layout also means changing the lookup in bind.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final RelativeLayout layoutCompany;

  @NonNull
  public final LinearLayout layoutStock;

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
   * The type is CopyTextView, so the view with id tv_goods_barcode must be that class or a
   * subclass. If a plain TextView sits there, the implicit cast from findViewById throws
   * ClassCastException in bind.
   */
  @NonNull
  public final CopyTextView tvGoodsBarcode;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvGoodsNo;

  @NonNull
  public final TextView tvRule;

  /**
   * The constructor is private, so instances come only from bind, which passes each argument only
   * after checking that it is non-null.
   */
  private DisItemShelfCollectGoodsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView etGoodsNum, @NonNull ImageView ivBatchLock, @NonNull ImageView ivGoodsPic,
      @NonNull LinearLayout layout2, @NonNull RelativeLayout layoutCompany,
      @NonNull LinearLayout layoutStock, @NonNull TextView snBatchFlag, @NonNull TextView tvAllNum,
      @NonNull TextView tvBatch, @NonNull TextView tvCompany, @NonNull TextView tvDefectiveStock,
      @NonNull TextView tvGenuineStock, @NonNull CopyTextView tvGoodsBarcode,
      @NonNull TextView tvGoodsName, @NonNull TextView tvGoodsNo, @NonNull TextView tvRule) {
    this.rootView = rootView;
    this.etGoodsNum = etGoodsNum;
    this.ivBatchLock = ivBatchLock;
    this.ivGoodsPic = ivGoodsPic;
    this.layout_2 = layout2;
    this.layoutCompany = layoutCompany;
    this.layoutStock = layoutStock;
    this.snBatchFlag = snBatchFlag;
    this.tvAllNum = tvAllNum;
    this.tvBatch = tvBatch;
    this.tvCompany = tvCompany;
    this.tvDefectiveStock = tvDefectiveStock;
    this.tvGenuineStock = tvGenuineStock;
    this.tvGoodsBarcode = tvGoodsBarcode;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsNo = tvGoodsNo;
    this.tvRule = tvRule;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * There is no parent, so the XML layout_ attributes on the root get no LayoutParams until a
   * container attaches it.
   */
  @NonNull
  public static DisItemShelfCollectGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemShelfCollectGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root, which bind
    // needs. Passing parent still lets it build matching LayoutParams for that root.
    View root = inflater.inflate(R.layout.dis_item_shelf_collect_goods, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemShelfCollectGoodsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the id of that view.
    int id;
    // Worked case: if tv_batch is absent, the first eight lookups succeed, the ninth leaves id
    // equal to R.id.tv_batch, and the remaining seven lookups are skipped. findViewById searches
    // the whole subtree, root included, and returns the first match when an id repeats.
    missingId: {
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
      LinearLayout layout2 = rootView.findViewById(id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.layout_company;
      RelativeLayout layoutCompany = rootView.findViewById(id);
      if (layoutCompany == null) {
        break missingId;
      }

      id = R.id.layout_stock;
      LinearLayout layoutStock = rootView.findViewById(id);
      if (layoutStock == null) {
        break missingId;
      }

      id = R.id.snBatchFlag;
      TextView snBatchFlag = rootView.findViewById(id);
      if (snBatchFlag == null) {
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

      id = R.id.tv_defective_stock;
      TextView tvDefectiveStock = rootView.findViewById(id);
      if (tvDefectiveStock == null) {
        break missingId;
      }

      id = R.id.tv_genuine_stock;
      TextView tvGenuineStock = rootView.findViewById(id);
      if (tvGenuineStock == null) {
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

      // This line is reached only after all sixteen lookups succeed. The cast requires the bound
      // view itself to be a RelativeLayout, otherwise it throws ClassCastException.
      return new DisItemShelfCollectGoodsBinding((RelativeLayout) rootView, etGoodsNum, ivBatchLock,
          ivGoodsPic, layout2, layoutCompany, layoutStock, snBatchFlag, tvAllNum, tvBatch,
          tvCompany, tvDefectiveStock, tvGenuineStock, tvGoodsBarcode, tvGoodsName, tvGoodsNo,
          tvRule);
    }
    // The numeric id is turned into its package:id/entry resource name so the message shows which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
