/*
 * Holds typed references to the views of the dis_item_repair_register layout, whose root is a
 * SwipeMenuLayout. Callers either inflate the layout through one of the inflate methods or pass an
 * already inflated root to bind. Both paths end in bind, which looks up each child by id and hands
 * the results to the private constructor. Once built, the object only exposes those view instances
 * through its final fields and getRoot, and keeps no other state. A required child missing from
 * the layout makes bind throw instead of returning a partly filled binding.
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
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.SwipeMenuLayout;

public final class DisItemRepairRegisterBinding implements ViewBinding {
  /**
   * The inflated root. The swipe field refers to this same object, because bind assigns the root
   * to it directly rather than searching for a child.
   */
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final TextView assistUnit;

  @NonNull
  public final TextView btnRegister;

  @NonNull
  public final TextView inventory;

  @NonNull
  public final ImageView ivDissatisfaction;

  @NonNull
  public final ImageView ivGoodsImage;

  @NonNull
  public final TextView showBatchStock;

  @NonNull
  public final LinearLayout stockLayout;

  /**
   * Not looked up by id: bind casts the root itself to SwipeMenuLayout and stores it here, so
   * swipe and getRoot() return one instance.
   */
  @NonNull
  public final SwipeMenuLayout swipe;

  @NonNull
  public final TextView tvGoodStockTag;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvGoodsNo;

  @NonNull
  public final TextView tvLocationBarcode;

  @NonNull
  public final TextView tvSpecGoods;

  @NonNull
  public final TextView tvStock;

  @NonNull
  public final TextView tvUnitGoods;

  /**
   * Only bind calls this, and only after every lookup has returned a view, which is what lets each
   * field be declared non-null.
   */
  private DisItemRepairRegisterBinding(@NonNull SwipeMenuLayout rootView,
      @NonNull TextView assistUnit, @NonNull TextView btnRegister, @NonNull TextView inventory,
      @NonNull ImageView ivDissatisfaction, @NonNull ImageView ivGoodsImage,
      @NonNull TextView showBatchStock, @NonNull LinearLayout stockLayout,
      @NonNull SwipeMenuLayout swipe, @NonNull TextView tvGoodStockTag,
      @NonNull TextView tvGoodsName, @NonNull TextView tvGoodsNo,
      @NonNull TextView tvLocationBarcode, @NonNull TextView tvSpecGoods, @NonNull TextView tvStock,
      @NonNull TextView tvUnitGoods) {
    this.rootView = rootView;
    this.assistUnit = assistUnit;
    this.btnRegister = btnRegister;
    this.inventory = inventory;
    this.ivDissatisfaction = ivDissatisfaction;
    this.ivGoodsImage = ivGoodsImage;
    this.showBatchStock = showBatchStock;
    this.stockLayout = stockLayout;
    this.swipe = swipe;
    this.tvGoodStockTag = tvGoodStockTag;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsNo = tvGoodsNo;
    this.tvLocationBarcode = tvLocationBarcode;
    this.tvSpecGoods = tvSpecGoods;
    this.tvStock = tvStock;
    this.tvUnitGoods = tvUnitGoods;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  /**
   * Creates a detached item view, the same as calling the three-argument form with no parent and
   * attachToParent false.
   */
  @NonNull
  public static DisItemRepairRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemRepairRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters from it, but the false
    // literal leaves attaching to the code below. With attachToParent true the parent must be
    // non-null, because addView is then called on it directly.
    View root = inflater.inflate(R.layout.dis_item_repair_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemRepairRegisterBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which goes into the error message.
    int id;
    // Each step stores its id in id before searching, so after a break id names the first view not
    // found in this order. For example, if tv_goods_no and tv_stock are both absent, only
    // tv_goods_no is reported.
    missingId: {
      id = R.id.assistUnit;
      TextView assistUnit = rootView.findViewById(id);
      if (assistUnit == null) {
        break missingId;
      }

      id = R.id.btn_register;
      TextView btnRegister = rootView.findViewById(id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.inventory;
      TextView inventory = rootView.findViewById(id);
      if (inventory == null) {
        break missingId;
      }

      id = R.id.iv_dissatisfaction;
      ImageView ivDissatisfaction = rootView.findViewById(id);
      if (ivDissatisfaction == null) {
        break missingId;
      }

      id = R.id.iv_goods_image;
      ImageView ivGoodsImage = rootView.findViewById(id);
      if (ivGoodsImage == null) {
        break missingId;
      }

      id = R.id.showBatchStock;
      TextView showBatchStock = rootView.findViewById(id);
      if (showBatchStock == null) {
        break missingId;
      }

      id = R.id.stockLayout;
      LinearLayout stockLayout = rootView.findViewById(id);
      if (stockLayout == null) {
        break missingId;
      }

      // This cast throws ClassCastException if bind is given a root that is not a SwipeMenuLayout,
      // and that happens before any later lookup runs.
      SwipeMenuLayout swipe = (SwipeMenuLayout) rootView;

      id = R.id.tv_good_stock_tag;
      TextView tvGoodStockTag = rootView.findViewById(id);
      if (tvGoodStockTag == null) {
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

      id = R.id.tv_location_barcode;
      TextView tvLocationBarcode = rootView.findViewById(id);
      if (tvLocationBarcode == null) {
        break missingId;
      }

      id = R.id.tv_spec_goods;
      TextView tvSpecGoods = rootView.findViewById(id);
      if (tvSpecGoods == null) {
        break missingId;
      }

      id = R.id.tv_stock;
      TextView tvStock = rootView.findViewById(id);
      if (tvStock == null) {
        break missingId;
      }

      id = R.id.tv_unit_goods;
      TextView tvUnitGoods = rootView.findViewById(id);
      if (tvUnitGoods == null) {
        break missingId;
      }

      return new DisItemRepairRegisterBinding((SwipeMenuLayout) rootView, assistUnit, btnRegister,
          inventory, ivDissatisfaction, ivGoodsImage, showBatchStock, stockLayout, swipe,
          tvGoodStockTag, tvGoodsName, tvGoodsNo, tvLocationBarcode, tvSpecGoods, tvStock,
          tvUnitGoods);
    }
    // getResourceName turns the numeric id into a readable package:id/name string for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
