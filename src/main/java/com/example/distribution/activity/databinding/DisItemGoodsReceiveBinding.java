/*
 * Holds typed references to the views of the dis_item_goods_receive layout so callers reach them
 * without their own lookups. An instance comes only from inflate or bind: inflate builds the view
 * tree from the layout resource and hands its root to bind, which finds each required child by ID
 * and passes all of them to the private constructor. Every field is final and set once there, and
 * getRoot returns the same LinearLayout that was inflated or bound. A tree lacking any expected ID
 * makes bind throw, so no partly filled binding is ever returned.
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

import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.common.widget.SwipeMenuLayout;

public final class DisItemGoodsReceiveBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnLayoutPrintLabel;

  @NonNull
  public final TextView etCheckedCount;

  /**
   * Not a child view: bind fills this by casting the root itself, so itemContain and getRoot
   * return the same object.
   */
  @NonNull
  public final LinearLayout itemContain;

  @NonNull
  public final ImageView ivGoodsImage;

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
  public final TextView tvGoodsSpec;

  @NonNull
  public final TextView tvGoodsUnit;

  @NonNull
  public final TextView tvReceiveHw;

  @NonNull
  public final TextView tvUnit;

  /**
   * Private so that bind is the only caller, and it calls this only after every lookup has
   * succeeded, which is what keeps each field non-null.
   */
  private DisItemGoodsReceiveBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnLayoutPrintLabel, @NonNull TextView etCheckedCount,
      @NonNull LinearLayout itemContain, @NonNull ImageView ivGoodsImage,
      @NonNull LinearLayout llBatch, @NonNull LinearLayout llUnit,
      @NonNull RecyclerView recycleview, @NonNull TextView snFlag,
      @NonNull SwipeMenuLayout swipe, @NonNull TextView tvApprovalNumber,
      @NonNull TextView tvAssistunit, @NonNull TextView tvCheckGoodsHw,
      @NonNull TextView tvCountDes, @NonNull TextView tvGoodsAmount,
      @NonNull TextView tvGoodsAttribute, @NonNull CopyTextView tvGoodsBarcode,
      @NonNull TextView tvGoodsHw, @NonNull TextView tvGoodsManufacturer,
      @NonNull TextView tvGoodsName, @NonNull TextView tvGoodsNo, @NonNull TextView tvGoodsSpec,
      @NonNull TextView tvGoodsUnit, @NonNull TextView tvReceiveHw, @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.btnLayoutPrintLabel = btnLayoutPrintLabel;
    this.etCheckedCount = etCheckedCount;
    this.itemContain = itemContain;
    this.ivGoodsImage = ivGoodsImage;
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
    this.tvGoodsSpec = tvGoodsSpec;
    this.tvGoodsUnit = tvGoodsUnit;
    this.tvReceiveHw = tvReceiveHw;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attaching, so the root gets no layout params from a container and the
   * caller must add it to a hierarchy itself.
   */
  @NonNull
  public static DisItemGoodsReceiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemGoodsReceiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attachToParent is true: the parent still supplies layout params
    // for the root, but the inflater then returns the layout root rather than the parent, and the
    // add is done explicitly below.
    View root = inflater.inflate(R.layout.dis_item_goods_receive, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException; the nullable parent may only be omitted with false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a tree inflated elsewhere; findViewById searches rootView and its descendants.
   */
  @NonNull
  public static DisItemGoodsReceiveBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the error code after it; reaching the
    // return inside means every view was found.
    missingId: {
      // id is assigned before each lookup so that, at a break, it still holds the ID that failed.
      // Example: if tv_count_des is absent, the earlier lookups pass, id equals R.id.tv_count_des
      // at the break, and the message names that resource.
      id = R.id.btn_layout_print_label;
      LinearLayout btnLayoutPrintLabel = rootView.findViewById(id);
      if (btnLayoutPrintLabel == null) {
        break missingId;
      }

      id = R.id.et_checked_count;
      TextView etCheckedCount = rootView.findViewById(id);
      if (etCheckedCount == null) {
        break missingId;
      }

      // No lookup or null check is needed because the root is the container itself; a root that is
      // not a LinearLayout fails here with ClassCastException instead.
      LinearLayout itemContain = (LinearLayout) rootView;

      id = R.id.iv_goods_image;
      ImageView ivGoodsImage = rootView.findViewById(id);
      if (ivGoodsImage == null) {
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

      // The root is cast again for the rootView field; it is the same object already held in
      // itemContain.
      return new DisItemGoodsReceiveBinding((LinearLayout) rootView, btnLayoutPrintLabel,
          etCheckedCount, itemContain, ivGoodsImage, llBatch, llUnit, recycleview, snFlag, swipe,
          tvApprovalNumber, tvAssistunit, tvCheckGoodsHw, tvCountDes, tvGoodsAmount,
          tvGoodsAttribute, tvGoodsBarcode, tvGoodsHw, tvGoodsManufacturer, tvGoodsName, tvGoodsNo,
          tvGoodsSpec, tvGoodsUnit, tvReceiveHw, tvUnit);
    }
    // Reached only through a break, so id names the first missing view in lookup order;
    // getResourceName turns the number into its package:type/entry name. The local String can
    // share the label's name because Java keeps labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // Even if several views are missing, only the first one checked is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
