/*
 * Holds typed references to the views of the sv_item_goods_receive layout so callers can reach
 * each view without looking it up again. A caller either inflates the layout through one of the
 * inflate overloads or hands an already inflated view to bind. Both paths end in bind, which looks
 * up each child by id, stops at the first one it cannot find, and otherwise passes them all to the
 * private constructor. The root must be a LinearLayout and is also exposed as itemContain. Once
 * built, the object only stores the views and returns the root through getRoot.
 */
package com.ixvivel.simplifiedversion.activity.databinding;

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

import com.ixvivel.simplifiedversion.activity.R;

import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.common.widget.SwipeMenuLayout;

/**
 * Instances come only from bind, so every field refers to a view found inside the same root.
 */
public final class SvItemGoodsReceiveBinding implements ViewBinding {
  /**
   * getRoot returns this view, and it is the same object as itemContain.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnLayoutPrintLabel;

  @NonNull
  public final LinearLayout btnLayoutUpdateBarcode;

  @NonNull
  public final TextView etCheckedCount;

  /**
   * Not looked up by id: bind assigns the root itself here, so this field and getRoot always give
   * the same LinearLayout.
   */
  @NonNull
  public final LinearLayout itemContain;

  @NonNull
  public final ImageView ivGoodsImage;

  @NonNull
  public final LinearLayout layoutRemarks;

  @NonNull
  public final LinearLayout llBatch;

  @NonNull
  public final LinearLayout llUnit;

  @NonNull
  public final RecyclerView recycleview;

  @NonNull
  public final TextView snFlag;

  @NonNull
  public final SwipeMenuLayout swipe;

  @NonNull
  public final TextView tvApprovalNumber;

  @NonNull
  public final TextView tvAssistunit;

  @NonNull
  public final TextView tvCheckGoodsHw;

  @NonNull
  public final TextView tvCountDes;

  @NonNull
  public final TextView tvGoodsAmount;

  @NonNull
  public final TextView tvGoodsAttribute;

  /**
   * Typed as CopyTextView, so the view under tv_goods_barcode must be that widget or a subclass of
   * it.
   */
  @NonNull
  public final CopyTextView tvGoodsBarcode;

  @NonNull
  public final TextView tvGoodsHw;

  @NonNull
  public final TextView tvGoodsManufacturer;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvGoodsNo;

  @NonNull
  public final TextView tvGoodsRemarks;

  @NonNull
  public final TextView tvGoodsSpec;

  @NonNull
  public final TextView tvGoodsUnit;

  @NonNull
  public final TextView tvInNo;

  @NonNull
  public final TextView tvReceiveHw;

  @NonNull
  public final TextView tvUnit;

  /**
   * Private so that objects exist only after every lookup in bind has succeeded; it stores its
   * arguments without checking them.
   */
  private SvItemGoodsReceiveBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnLayoutPrintLabel, @NonNull LinearLayout btnLayoutUpdateBarcode,
      @NonNull TextView etCheckedCount, @NonNull LinearLayout itemContain,
      @NonNull ImageView ivGoodsImage, @NonNull LinearLayout layoutRemarks,
      @NonNull LinearLayout llBatch, @NonNull LinearLayout llUnit,
      @NonNull RecyclerView recycleview, @NonNull TextView snFlag, @NonNull SwipeMenuLayout swipe,
      @NonNull TextView tvApprovalNumber, @NonNull TextView tvAssistunit,
      @NonNull TextView tvCheckGoodsHw, @NonNull TextView tvCountDes,
      @NonNull TextView tvGoodsAmount, @NonNull TextView tvGoodsAttribute,
      @NonNull CopyTextView tvGoodsBarcode, @NonNull TextView tvGoodsHw,
      @NonNull TextView tvGoodsManufacturer, @NonNull TextView tvGoodsName,
      @NonNull TextView tvGoodsNo, @NonNull TextView tvGoodsRemarks, @NonNull TextView tvGoodsSpec,
      @NonNull TextView tvGoodsUnit, @NonNull TextView tvInNo, @NonNull TextView tvReceiveHw,
      @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.btnLayoutPrintLabel = btnLayoutPrintLabel;
    this.btnLayoutUpdateBarcode = btnLayoutUpdateBarcode;
    this.etCheckedCount = etCheckedCount;
    this.itemContain = itemContain;
    this.ivGoodsImage = ivGoodsImage;
    this.layoutRemarks = layoutRemarks;
    this.llBatch = llBatch;
    this.llUnit = llUnit;
    this.recycleview = recycleview;
    this.snFlag = snFlag;
    this.swipe = swipe;
    this.tvApprovalNumber = tvApprovalNumber;
    this.tvAssistunit = tvAssistunit;
    this.tvCheckGoodsHw = tvCheckGoodsHw;
    this.tvCountDes = tvCountDes;
    this.tvGoodsAmount = tvGoodsAmount;
    this.tvGoodsAttribute = tvGoodsAttribute;
    this.tvGoodsBarcode = tvGoodsBarcode;
    this.tvGoodsHw = tvGoodsHw;
    this.tvGoodsManufacturer = tvGoodsManufacturer;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsNo = tvGoodsNo;
    this.tvGoodsRemarks = tvGoodsRemarks;
    this.tvGoodsSpec = tvGoodsSpec;
    this.tvGoodsUnit = tvGoodsUnit;
    this.tvInNo = tvInNo;
    this.tvReceiveHw = tvReceiveHw;
    this.tvUnit = tvUnit;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root is neither attached nor given layout params built from a
   * container.
   */
  @NonNull
  public static SvItemGoodsReceiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, because addView is then called on it
   * directly; with false it may be null.
   */
  @NonNull
  public static SvItemGoodsReceiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: parent only supplies layout params, and LayoutInflater
    // returns the inflated root rather than parent, which bind needs.
    View root = inflater.inflate(R.layout.sv_item_goods_receive, parent, false);
    // Attaching by hand after inflating keeps root as the view handed to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated view. findViewById searches rootView and its whole subtree, and
   * the lookups run in the order below, so only the first missing id is ever reported.
   */
  @NonNull
  public static SvItemGoodsReceiveBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with its id when the view is missing.
    int id;
    // A full pass returns from inside the block, so the code after the block runs only after a
    // break.
    missingId: {
      id = R.id.btn_layout_print_label;
      LinearLayout btnLayoutPrintLabel = rootView.findViewById(id);
      if (btnLayoutPrintLabel == null) {
        break missingId;
      }

      id = R.id.btn_layout_update_barcode;
      LinearLayout btnLayoutUpdateBarcode = rootView.findViewById(id);
      if (btnLayoutUpdateBarcode == null) {
        break missingId;
      }

      id = R.id.et_checked_count;
      TextView etCheckedCount = rootView.findViewById(id);
      if (etCheckedCount == null) {
        break missingId;
      }

      // This cast runs after the first three lookups. A root that is not a LinearLayout but lacks
      // btn_layout_print_label reports that id, while one that has the first three views throws
      // ClassCastException here.
      LinearLayout itemContain = (LinearLayout) rootView;

      id = R.id.iv_goods_image;
      ImageView ivGoodsImage = rootView.findViewById(id);
      if (ivGoodsImage == null) {
        break missingId;
      }

      id = R.id.layoutRemarks;
      LinearLayout layoutRemarks = rootView.findViewById(id);
      if (layoutRemarks == null) {
        break missingId;
      }

      id = R.id.ll_batch;
      LinearLayout llBatch = rootView.findViewById(id);
      if (llBatch == null) {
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

      id = R.id.snFlag;
      TextView snFlag = rootView.findViewById(id);
      if (snFlag == null) {
        break missingId;
      }

      id = R.id.swipe;
      SwipeMenuLayout swipe = rootView.findViewById(id);
      if (swipe == null) {
        break missingId;
      }

      id = R.id.tv_approval_number;
      TextView tvApprovalNumber = rootView.findViewById(id);
      if (tvApprovalNumber == null) {
        break missingId;
      }

      id = R.id.tv_assistunit;
      TextView tvAssistunit = rootView.findViewById(id);
      if (tvAssistunit == null) {
        break missingId;
      }

      id = R.id.tv_check_goods_hw;
      TextView tvCheckGoodsHw = rootView.findViewById(id);
      if (tvCheckGoodsHw == null) {
        break missingId;
      }

      id = R.id.tv_count_des;
      TextView tvCountDes = rootView.findViewById(id);
      if (tvCountDes == null) {
        break missingId;
      }

      id = R.id.tv_goods_amount;
      TextView tvGoodsAmount = rootView.findViewById(id);
      if (tvGoodsAmount == null) {
        break missingId;
      }

      id = R.id.tv_goods_attribute;
      TextView tvGoodsAttribute = rootView.findViewById(id);
      if (tvGoodsAttribute == null) {
        break missingId;
      }

      id = R.id.tv_goods_barcode;
      // Assigning to CopyTextView casts the found view, so a plain TextView under this id throws
      // ClassCastException instead of the missing-id error.
      CopyTextView tvGoodsBarcode = rootView.findViewById(id);
      if (tvGoodsBarcode == null) {
        break missingId;
      }

      id = R.id.tv_goods_hw;
      TextView tvGoodsHw = rootView.findViewById(id);
      if (tvGoodsHw == null) {
        break missingId;
      }

      id = R.id.tv_goods_manufacturer;
      TextView tvGoodsManufacturer = rootView.findViewById(id);
      if (tvGoodsManufacturer == null) {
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

      id = R.id.tv_goods_remarks;
      TextView tvGoodsRemarks = rootView.findViewById(id);
      if (tvGoodsRemarks == null) {
        break missingId;
      }

      id = R.id.tv_goods_spec;
      TextView tvGoodsSpec = rootView.findViewById(id);
      if (tvGoodsSpec == null) {
        break missingId;
      }

      id = R.id.tv_goods_unit;
      TextView tvGoodsUnit = rootView.findViewById(id);
      if (tvGoodsUnit == null) {
        break missingId;
      }

      id = R.id.tv_in_no;
      TextView tvInNo = rootView.findViewById(id);
      if (tvInNo == null) {
        break missingId;
      }

      id = R.id.tv_receive_hw;
      TextView tvReceiveHw = rootView.findViewById(id);
      if (tvReceiveHw == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = rootView.findViewById(id);
      if (tvUnit == null) {
        break missingId;
      }

      // The root arrives twice: once cast as rootView and once as itemContain, which is the same
      // object.
      return new SvItemGoodsReceiveBinding((LinearLayout) rootView, btnLayoutPrintLabel,
          btnLayoutUpdateBarcode, etCheckedCount, itemContain, ivGoodsImage, layoutRemarks, llBatch,
          llUnit, recycleview, snFlag, swipe, tvApprovalNumber, tvAssistunit, tvCheckGoodsHw,
          tvCountDes, tvGoodsAmount, tvGoodsAttribute, tvGoodsBarcode, tvGoodsHw,
          tvGoodsManufacturer, tvGoodsName, tvGoodsNo, tvGoodsRemarks, tvGoodsSpec, tvGoodsUnit,
          tvInNo, tvReceiveHw, tvUnit);
    }
    // Turns the numeric id into its resource name in the package:id/entry form. For example, a
    // missing tv_goods_name gives a message ending in id/tv_goods_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
