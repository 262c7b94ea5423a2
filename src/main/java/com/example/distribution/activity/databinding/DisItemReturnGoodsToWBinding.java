/*
 * Gives typed, final references to the views of the dis_item_return_goods_to_w layout, so callers
 * avoid repeated id lookups. Both inflate overloads build the view tree and hand it to bind. bind
 * resolves every required child by id and only then calls the private constructor, so a binding
 * object exists only when every lookup succeeded. The root must be a LinearLayout, and the
 * layout_2 field holds that same root object rather than a child.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.CopyTextView;

public final class DisItemReturnGoodsToWBinding implements ViewBinding {
  /**
   * The inflated or bound root. getRoot returns it, and it is the same object that is stored in
   * layout_2.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView assistUnit;

  @NonNull
  public final RecyclerView batchRecycleview;

  @NonNull
  public final LinearLayout btnLayoutPrintLabel;

  @NonNull
  public final Button etGoodsNum;

  @NonNull
  public final TextView factoryName;

  @NonNull
  public final LinearLayout goodsAttrLayout;

  @NonNull
  public final TextView goodsNo;

  @NonNull
  public final ImageView ivGoodsPic;

  /**
   * Not found by id: bind fills this field with the root view cast to LinearLayout, so it never
   * differs from getRoot().
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final LinearLayout layoutNum;

  @NonNull
  public final LinearLayout layoutRemarks;

  @NonNull
  public final LinearLayout llRecommendHw;

  @NonNull
  public final LinearLayout llStorageUnit;

  @NonNull
  public final LinearLayout llUnit;

  @NonNull
  public final TextView pzwh;

  @NonNull
  public final TextView snFlag;

  @NonNull
  public final TextView tvCertified;

  @NonNull
  public final TextView tvCheckGoodsHw;

  @NonNull
  public final TextView tvCompany;

  /**
   * Typed as CopyTextView, so bind requires the view with id tv_goods_barcode to be of that class.
   */
  @NonNull
  public final CopyTextView tvGoodsBarcode;

  @NonNull
  public final TextView tvGoodsHw;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvGoodsRemarks;

  @NonNull
  public final TextView tvRule;

  @NonNull
  public final TextView tvStorageUnit;

  @NonNull
  public final TextView tvUnit;

  /**
   * Private, so instances come only from bind, after every reference has passed its null check.
   * The parameter order must match the call in bind.
   */
  private DisItemReturnGoodsToWBinding(@NonNull LinearLayout rootView,
      @NonNull TextView assistUnit, @NonNull RecyclerView batchRecycleview,
      @NonNull LinearLayout btnLayoutPrintLabel, @NonNull Button etGoodsNum,
      @NonNull TextView factoryName, @NonNull LinearLayout goodsAttrLayout,
      @NonNull TextView goodsNo, @NonNull ImageView ivGoodsPic, @NonNull LinearLayout layout2,
      @NonNull LinearLayout layoutNum, @NonNull LinearLayout layoutRemarks,
      @NonNull LinearLayout llRecommendHw, @NonNull LinearLayout llStorageUnit,
      @NonNull LinearLayout llUnit, @NonNull TextView pzwh, @NonNull TextView snFlag,
      @NonNull TextView tvCertified, @NonNull TextView tvCheckGoodsHw, @NonNull TextView tvCompany,
      @NonNull CopyTextView tvGoodsBarcode, @NonNull TextView tvGoodsHw,
      @NonNull TextView tvGoodsName, @NonNull TextView tvGoodsRemarks, @NonNull TextView tvRule,
      @NonNull TextView tvStorageUnit, @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.assistUnit = assistUnit;
    this.batchRecycleview = batchRecycleview;
    this.btnLayoutPrintLabel = btnLayoutPrintLabel;
    this.etGoodsNum = etGoodsNum;
    this.factoryName = factoryName;
    this.goodsAttrLayout = goodsAttrLayout;
    this.goodsNo = goodsNo;
    this.ivGoodsPic = ivGoodsPic;
    // The parameter is named layout2 while the field keeps the name layout_2; both refer to the
    // root view.
    this.layout_2 = layout2;
    this.layoutNum = layoutNum;
    this.layoutRemarks = layoutRemarks;
    this.llRecommendHw = llRecommendHw;
    this.llStorageUnit = llStorageUnit;
    this.llUnit = llUnit;
    this.pzwh = pzwh;
    this.snFlag = snFlag;
    this.tvCertified = tvCertified;
    this.tvCheckGoodsHw = tvCheckGoodsHw;
    this.tvCompany = tvCompany;
    this.tvGoodsBarcode = tvGoodsBarcode;
    this.tvGoodsHw = tvGoodsHw;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsRemarks = tvGoodsRemarks;
    this.tvRule = tvRule;
    this.tvStorageUnit = tvStorageUnit;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemReturnGoodsToWBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and the root's XML layout params are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemReturnGoodsToWBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent. The parent, when given, still supplies the root's layout params.
    View root = inflater.inflate(R.layout.dis_item_return_goods_to_w, parent, false);
    // Attaching is done by hand after inflation. With attachToParent true, a null parent makes
    // this line throw NullPointerException, so callers must then pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if an id is missing the exception is thrown while the view is
    // already in the parent.
    return bind(root);
  }

  @NonNull
  public static DisItemReturnGoodsToWBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    // Labeled block: each failed lookup breaks out while id still holds the id just tried. For
    // example, if tv_rule is absent, the lookups through tv_goods_remarks succeed and id is
    // R.id.tv_rule at the break. The exception then names tv_rule, and tv_storage_unit and tv_unit
    // are never searched.
    missingId: {
      id = R.id.assistUnit;
      // findViewById searches rootView and its descendants. Its generic result is cast to TextView
      // on assignment, so a view of another class under this id throws ClassCastException instead
      // of reaching the null check.
      TextView assistUnit = rootView.findViewById(id);
      if (assistUnit == null) {
        break missingId;
      }

      id = R.id.batch_recycleview;
      RecyclerView batchRecycleview = rootView.findViewById(id);
      if (batchRecycleview == null) {
        break missingId;
      }

      id = R.id.btn_layout_print_label;
      LinearLayout btnLayoutPrintLabel = rootView.findViewById(id);
      if (btnLayoutPrintLabel == null) {
        break missingId;
      }

      id = R.id.et_goods_num;
      Button etGoodsNum = rootView.findViewById(id);
      if (etGoodsNum == null) {
        break missingId;
      }

      id = R.id.factoryName;
      TextView factoryName = rootView.findViewById(id);
      if (factoryName == null) {
        break missingId;
      }

      id = R.id.goodsAttrLayout;
      LinearLayout goodsAttrLayout = rootView.findViewById(id);
      if (goodsAttrLayout == null) {
        break missingId;
      }

      id = R.id.goodsNo;
      TextView goodsNo = rootView.findViewById(id);
      if (goodsNo == null) {
        break missingId;
      }

      id = R.id.iv_goods_pic;
      ImageView ivGoodsPic = rootView.findViewById(id);
      if (ivGoodsPic == null) {
        break missingId;
      }

      // No lookup and no null check: the root itself is used. A root that is not a LinearLayout
      // throws ClassCastException here, before the remaining ids are checked.
      LinearLayout layout2 = (LinearLayout) rootView;

      id = R.id.layout_num;
      LinearLayout layoutNum = rootView.findViewById(id);
      if (layoutNum == null) {
        break missingId;
      }

      id = R.id.layoutRemarks;
      LinearLayout layoutRemarks = rootView.findViewById(id);
      if (layoutRemarks == null) {
        break missingId;
      }

      id = R.id.llRecommendHw;
      LinearLayout llRecommendHw = rootView.findViewById(id);
      if (llRecommendHw == null) {
        break missingId;
      }

      id = R.id.ll_storage_unit;
      LinearLayout llStorageUnit = rootView.findViewById(id);
      if (llStorageUnit == null) {
        break missingId;
      }

      id = R.id.ll_unit;
      LinearLayout llUnit = rootView.findViewById(id);
      if (llUnit == null) {
        break missingId;
      }

      id = R.id.pzwh;
      TextView pzwh = rootView.findViewById(id);
      if (pzwh == null) {
        break missingId;
      }

      id = R.id.snFlag;
      TextView snFlag = rootView.findViewById(id);
      if (snFlag == null) {
        break missingId;
      }

      id = R.id.tvCertified;
      TextView tvCertified = rootView.findViewById(id);
      if (tvCertified == null) {
        break missingId;
      }

      id = R.id.tv_check_goods_hw;
      TextView tvCheckGoodsHw = rootView.findViewById(id);
      if (tvCheckGoodsHw == null) {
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

      id = R.id.tv_goods_hw;
      TextView tvGoodsHw = rootView.findViewById(id);
      if (tvGoodsHw == null) {
        break missingId;
      }

      id = R.id.tv_goods_name;
      TextView tvGoodsName = rootView.findViewById(id);
      if (tvGoodsName == null) {
        break missingId;
      }

      id = R.id.tv_goods_remarks;
      TextView tvGoodsRemarks = rootView.findViewById(id);
      if (tvGoodsRemarks == null) {
        break missingId;
      }

      id = R.id.tv_rule;
      TextView tvRule = rootView.findViewById(id);
      if (tvRule == null) {
        break missingId;
      }

      id = R.id.tv_storage_unit;
      TextView tvStorageUnit = rootView.findViewById(id);
      if (tvStorageUnit == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = rootView.findViewById(id);
      if (tvUnit == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. The root is cast again to fill the
      // rootView field.
      return new DisItemReturnGoodsToWBinding((LinearLayout) rootView, assistUnit, batchRecycleview,
          btnLayoutPrintLabel, etGoodsNum, factoryName, goodsAttrLayout, goodsNo, ivGoodsPic,
          layout2, layoutNum, layoutRemarks, llRecommendHw, llStorageUnit, llUnit, pzwh, snFlag,
          tvCertified, tvCheckGoodsHw, tvCompany, tvGoodsBarcode, tvGoodsHw, tvGoodsName,
          tvGoodsRemarks, tvRule, tvStorageUnit, tvUnit);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. It
    // throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is returned: the method ends here by throwing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
