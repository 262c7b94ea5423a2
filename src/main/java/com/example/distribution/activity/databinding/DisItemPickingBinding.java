/*
 * Holds typed references to the views of the dis_item_picking layout so callers can reach each
 * child without repeated lookups. Either inflate method builds the view tree and passes its root
 * to bind. bind can also be called directly on a tree inflated elsewhere. It resolves every
 * required child id in a fixed order and throws on the first one that is absent. The resulting
 * object stores the root and all children in final fields, so each instance stays tied to a single
 * view tree.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.CopyTextView;

/**
 * Implements ViewBinding, so code written against that interface can obtain the inflated root
 * through getRoot without knowing the concrete view fields.
 */
public final class DisItemPickingBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; bind passes the same cast root here and as layout_2,
   * so both refer to one object.
   */
  @NonNull private final LinearLayout rootView;

  @NonNull public final TextView assistUnit;

  @NonNull public final RecyclerView batchRecycleview;

  @NonNull public final TextView disTvOnLocation;

  @NonNull public final TextView etGoodsNum;

  @NonNull public final ImageView ivGoodsPic;

  /**
   * Not looked up by id: bind fills it with the root LinearLayout itself, so changing its children
   * or layout params changes what getRoot returns too.
   */
  @NonNull public final LinearLayout layout_2;

  @NonNull public final LinearLayout layoutGoods;

  @NonNull public final LinearLayout layoutPositionName;

  @NonNull public final View line1;

  @NonNull public final View line2;

  @NonNull public final LinearLayout llUnit;

  @NonNull public final RecyclerView recycleview;

  @NonNull public final RecyclerView recycleviewTab;

  @NonNull public final RelativeLayout rlLayout;

  @NonNull public final TextView snBatchFlag;

  @NonNull public final TextView text;

  @NonNull public final TextView tvAllNum;

  @NonNull public final TextView tvCompany;

  /**
   * Typed as CopyTextView, so the view at tv_goods_barcode must be that class or a subclass; any
   * other view type makes the assignment in bind throw ClassCastException.
   */
  @NonNull public final CopyTextView tvGoodsBarcode;

  @NonNull public final TextView tvGoodsName;

  @NonNull public final TextView tvGoodsNo;

  @NonNull public final TextView tvGoodsSerialNumber;

  @NonNull public final TextView tvPickedNeed;

  @NonNull public final TextView tvRule;

  @NonNull public final TextView tvSelectUnit;

  @NonNull public final TextView tvShortage;

  @NonNull public final TextView tvStock;

  @NonNull public final TextView tvStockByGoods;

  @NonNull public final TextView tvSwitchPosition;

  /**
   * Private, so every instance is built through bind, which has already checked each argument
   * against null; the parameter layout is stored as layout_2.
   */
  private DisItemPickingBinding(@NonNull LinearLayout rootView, @NonNull TextView assistUnit,
      @NonNull RecyclerView batchRecycleview, @NonNull TextView disTvOnLocation,
      @NonNull TextView etGoodsNum, @NonNull ImageView ivGoodsPic, @NonNull LinearLayout layout,
      @NonNull LinearLayout layoutGoods, @NonNull LinearLayout layoutPositionName,
      @NonNull View line1, @NonNull View line2, @NonNull LinearLayout llUnit,
      @NonNull RecyclerView recycleview, @NonNull RecyclerView recycleviewTab,
      @NonNull RelativeLayout rlLayout, @NonNull TextView snBatchFlag, @NonNull TextView text,
      @NonNull TextView tvAllNum, @NonNull TextView tvCompany, @NonNull CopyTextView tvGoodsBarcode,
      @NonNull TextView tvGoodsName, @NonNull TextView tvGoodsNo,
      @NonNull TextView tvGoodsSerialNumber, @NonNull TextView tvPickedNeed,
      @NonNull TextView tvRule, @NonNull TextView tvSelectUnit, @NonNull TextView tvShortage,
      @NonNull TextView tvStock, @NonNull TextView tvStockByGoods,
      @NonNull TextView tvSwitchPosition) {
    this.rootView = rootView;
    this.assistUnit = assistUnit;
    this.batchRecycleview = batchRecycleview;
    this.disTvOnLocation = disTvOnLocation;
    this.etGoodsNum = etGoodsNum;
    this.ivGoodsPic = ivGoodsPic;
    this.layout_2 = layout;
    this.layoutGoods = layoutGoods;
    this.layoutPositionName = layoutPositionName;
    this.line1 = line1;
    this.line2 = line2;
    this.llUnit = llUnit;
    this.recycleview = recycleview;
    this.recycleviewTab = recycleviewTab;
    this.rlLayout = rlLayout;
    this.snBatchFlag = snBatchFlag;
    this.text = text;
    this.tvAllNum = tvAllNum;
    this.tvCompany = tvCompany;
    this.tvGoodsBarcode = tvGoodsBarcode;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsNo = tvGoodsNo;
    this.tvGoodsSerialNumber = tvGoodsSerialNumber;
    this.tvPickedNeed = tvPickedNeed;
    this.tvRule = tvRule;
    this.tvSelectUnit = tvSelectUnit;
    this.tvShortage = tvShortage;
    this.tvStock = tvStock;
    this.tvStockByGoods = tvStockByGoods;
    this.tvSwitchPosition = tvSwitchPosition;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere; the caller adds it where needed.
   */
  @NonNull
  public static DisItemPickingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemPickingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the layout root rather than the parent,
    // which bind needs; passing parent still lets the inflater derive layout params from it.
    View root = inflater.inflate(R.layout.dis_item_picking, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child with findViewById, which searches rootView and its descendants, and
   * reports only the first id that is missing. For example, if both line1 and tv_rule are absent,
   * the message names line1 because it is checked earlier. rootView must be a LinearLayout, but
   * that cast runs only after the first five lookups, so a missing earlier view is reported before
   * a wrong root type.
   */
  @NonNull
  public static DisItemPickingBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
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

      id = R.id.dis_tv_on_location;
      TextView disTvOnLocation = rootView.findViewById(id);
      if (disTvOnLocation == null) {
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

      // There is no lookup or null check here because the root itself becomes layout_2; a root
      // that is not a LinearLayout throws ClassCastException at this step.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.layout_goods;
      LinearLayout layoutGoods = rootView.findViewById(id);
      if (layoutGoods == null) {
        break missingId;
      }

      id = R.id.layout_position_name;
      LinearLayout layoutPositionName = rootView.findViewById(id);
      if (layoutPositionName == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.ll_unit;
      LinearLayout llUnit = rootView.findViewById(id);
      if (llUnit == null) {
        break missingId;
      }

      id = R.id.recycleview;
      RecyclerView recycleview = rootView.findViewById(id);
      if (recycleview == null) {
        break missingId;
      }

      id = R.id.recycleview_tab;
      RecyclerView recycleviewTab = rootView.findViewById(id);
      if (recycleviewTab == null) {
        break missingId;
      }

      id = R.id.rl_layout;
      RelativeLayout rlLayout = rootView.findViewById(id);
      if (rlLayout == null) {
        break missingId;
      }

      id = R.id.snBatchFlag;
      TextView snBatchFlag = rootView.findViewById(id);
      if (snBatchFlag == null) {
        break missingId;
      }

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

      id = R.id.tv_goods_serial_number;
      TextView tvGoodsSerialNumber = rootView.findViewById(id);
      if (tvGoodsSerialNumber == null) {
        break missingId;
      }

      id = R.id.tv_picked_need;
      TextView tvPickedNeed = rootView.findViewById(id);
      if (tvPickedNeed == null) {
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

      id = R.id.tv_shortage;
      TextView tvShortage = rootView.findViewById(id);
      if (tvShortage == null) {
        break missingId;
      }

      id = R.id.tv_stock;
      TextView tvStock = rootView.findViewById(id);
      if (tvStock == null) {
        break missingId;
      }

      id = R.id.tv_stock_by_goods;
      TextView tvStockByGoods = rootView.findViewById(id);
      if (tvStockByGoods == null) {
        break missingId;
      }

      id = R.id.tvSwitchPosition;
      TextView tvSwitchPosition = rootView.findViewById(id);
      if (tvSwitchPosition == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded. The root is cast again for the private rootView
      // field, giving the same object that was passed as layout.
      return new DisItemPickingBinding((LinearLayout) rootView, assistUnit, batchRecycleview,
          disTvOnLocation, etGoodsNum, ivGoodsPic, layout, layoutGoods, layoutPositionName, line1,
          line2, llUnit, recycleview, recycleviewTab, rlLayout, snBatchFlag, text, tvAllNum,
          tvCompany, tvGoodsBarcode, tvGoodsName, tvGoodsNo, tvGoodsSerialNumber, tvPickedNeed,
          tvRule, tvSelectUnit, tvShortage, tvStock, tvStockByGoods, tvSwitchPosition);
    }
    // id still holds the value set just before the break that left the block, so the resource name
    // in the message identifies exactly the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps the @NonNull contract of bind: a layout that lacks a view fails at bind
    // time instead of later, at the first use of a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
