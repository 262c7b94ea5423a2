/*
 * Holds typed references to the views of the dis_item_pick_task_detail layout so callers skip
 * repeated lookups. Either inflate overload builds the view tree and hands its root to bind, which
 * finds every required child by ID, stops at the first one absent, and only then calls the private
 * constructor. Every field is final and set once, and getRoot returns the same LinearLayout the
 * views were found under. Callers that already hold an inflated root, such as a reused list row,
 * call bind directly.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisItemPickTaskDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView assistUnit;

  @NonNull
  public final RecyclerView batchRecycleview;

  @NonNull
  public final TextView etGoodsNum;

  @NonNull
  public final ImageView ivGoodsPic;

  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView tvAllNum;

  @NonNull
  public final TextView tvCompany;

  @NonNull
  public final TextView tvGoodsBarcode;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvGoodsNo;

  @NonNull
  public final TextView tvGoodsSerialNumber;

  @NonNull
  public final TextView tvRule;

  @NonNull
  public final TextView tvStock;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * is non-null.
   */
  private DisItemPickTaskDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView assistUnit, @NonNull RecyclerView batchRecycleview,
      @NonNull TextView etGoodsNum, @NonNull ImageView ivGoodsPic,
      @NonNull LinearLayout layout2, @NonNull TextView text, @NonNull TextView tvAllNum,
      @NonNull TextView tvCompany, @NonNull TextView tvGoodsBarcode, @NonNull TextView tvGoodsName,
      @NonNull TextView tvGoodsNo, @NonNull TextView tvGoodsSerialNumber,
      @NonNull TextView tvRule, @NonNull TextView tvStock) {
    this.rootView = rootView;
    this.assistUnit = assistUnit;
    this.batchRecycleview = batchRecycleview;
    this.etGoodsNum = etGoodsNum;
    this.ivGoodsPic = ivGoodsPic;
    this.layout_2 = layout2;
    this.text = text;
    this.tvAllNum = tvAllNum;
    this.tvCompany = tvCompany;
    this.tvGoodsBarcode = tvGoodsBarcode;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsNo = tvGoodsNo;
    this.tvGoodsSerialNumber = tvGoodsSerialNumber;
    this.tvRule = tvRule;
    this.tvStock = tvStock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemPickTaskDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemPickTaskDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dis_item_pick_task_detail, parent, false);
    // Attaching by hand instead of through inflate keeps root as the layout's own root rather than
    // the parent, which is what bind needs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemPickTaskDetailBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the first missing one is named in the exception.
    int id;
    missingId: {
      id = R.id.assistUnit;
      TextView assistUnit = rootView.findViewById(id);
      if (assistUnit == null) {
        break missingId;
      }

      id = R.id.batch_recycleview;
      RecyclerView batchRecycleview = rootView.findViewById(id);
      if (batchRecycleview == null) {
        break missingId;
      }

      id = R.id.et_goods_num;
      TextView etGoodsNum = rootView.findViewById(id);
      if (etGoodsNum == null) {
        break missingId;
      }

      id = R.id.iv_goods_pic;
      ImageView ivGoodsPic = rootView.findViewById(id);
      if (ivGoodsPic == null) {
        break missingId;
      }

      // The cast runs after four lookups: a root that is not a LinearLayout but also lacks
      // assistUnit reports the missing ID rather than a ClassCastException.
      LinearLayout layout2 = (LinearLayout) rootView;

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.tv_all_num;
      TextView tvAllNum = rootView.findViewById(id);
      if (tvAllNum == null) {
        break missingId;
      }

      id = R.id.tv_company;
      TextView tvCompany = rootView.findViewById(id);
      if (tvCompany == null) {
        break missingId;
      }

      id = R.id.tv_goods_barcode;
      TextView tvGoodsBarcode = rootView.findViewById(id);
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

      id = R.id.tv_goods_serial_number;
      TextView tvGoodsSerialNumber = rootView.findViewById(id);
      if (tvGoodsSerialNumber == null) {
        break missingId;
      }

      id = R.id.tv_rule;
      TextView tvRule = rootView.findViewById(id);
      if (tvRule == null) {
        break missingId;
      }

      id = R.id.tv_stock;
      TextView tvStock = rootView.findViewById(id);
      if (tvStock == null) {
        break missingId;
      }

      return new DisItemPickTaskDetailBinding((LinearLayout) rootView, assistUnit,
          batchRecycleview, etGoodsNum, ivGoodsPic, layout2, text, tvAllNum, tvCompany,
          tvGoodsBarcode, tvGoodsName, tvGoodsNo, tvGoodsSerialNumber, tvRule, tvStock);
    }
    // Reached only through a break. getResourceName turns the int ID into its full
    // package:type/entry name, so a missing tv_stock yields a message ending in id/tv_stock.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
