/*
 * Binds the views of the dis_item_ass_return_multi_position layout to typed fields, so callers
 * reach each child without repeated lookups. A caller either inflates the layout through one of
 * the two inflate methods, both of which end in bind, or passes an already inflated root straight
 * to bind. bind looks up every required child by id in a fixed order and only then builds the
 * instance through the private constructor, so a returned binding has every field set. If any
 * child is absent it throws NullPointerException naming the first missing id instead of returning
 * a partial binding.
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

/**
 * Holds one reference per child view; every field is final and set once in the constructor, so
 * later changes to the view tree do not update these references.
 */
public final class DisItemAssReturnMultiPositionBinding implements ViewBinding {
  /**
   * The inflated or supplied root, returned by getRoot; bind casts it to LinearLayout, so the
   * layout's root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView assistUnit;

  @NonNull
  public final CopyTextView barcode;

  @NonNull
  public final RecyclerView batches;

  @NonNull
  public final LinearLayout btnLayoutDel;

  @NonNull
  public final LinearLayout btnLayoutPrintLabel;

  @NonNull
  public final LinearLayout btnLayoutUpdatePosition;

  @NonNull
  public final TextView choosedCount;

  /**
   * Typed as plain View, so any widget at this id satisfies bind.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView factoryName;

  @NonNull
  public final TextView goodsAttr;

  @NonNull
  public final LinearLayout goodsAttrLayout;

  @NonNull
  public final TextView goodsNo;

  @NonNull
  public final ImageView image;

  /**
   * Not looked up by id: bind fills it with the root itself, so this field and getRoot return the
   * same object.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final LinearLayout layoutRemarks;

  @NonNull
  public final LinearLayout llRecommendHw;

  @NonNull
  public final LinearLayout llStorageUnit;

  @NonNull
  public final LinearLayout llUnit;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView noticeNo;

  @NonNull
  public final TextView pzwh;

  @NonNull
  public final TextView shouldPick;

  @NonNull
  public final TextView shouldPickSplit;

  @NonNull
  public final TextView snFlag;

  @NonNull
  public final TextView spec;

  @NonNull
  public final TextView tvCertified;

  @NonNull
  public final TextView tvGoodsHw;

  @NonNull
  public final TextView tvGoodsRemarks;

  @NonNull
  public final TextView tvReceivePositionName;

  @NonNull
  public final TextView tvStorageUnit;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView unit;

  /**
   * Private so instances only come from bind, which has already checked that each argument is
   * non-null; the constructor just stores them.
   */
  private DisItemAssReturnMultiPositionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView assistUnit, @NonNull CopyTextView barcode, @NonNull RecyclerView batches,
      @NonNull LinearLayout btnLayoutDel, @NonNull LinearLayout btnLayoutPrintLabel,
      @NonNull LinearLayout btnLayoutUpdatePosition, @NonNull TextView choosedCount,
      @NonNull View divider, @NonNull TextView factoryName, @NonNull TextView goodsAttr,
      @NonNull LinearLayout goodsAttrLayout, @NonNull TextView goodsNo, @NonNull ImageView image,
      @NonNull LinearLayout layout, @NonNull LinearLayout layoutRemarks,
      @NonNull LinearLayout llRecommendHw, @NonNull LinearLayout llStorageUnit,
      @NonNull LinearLayout llUnit, @NonNull TextView name, @NonNull TextView noticeNo,
      @NonNull TextView pzwh, @NonNull TextView shouldPick, @NonNull TextView shouldPickSplit,
      @NonNull TextView snFlag, @NonNull TextView spec, @NonNull TextView tvCertified,
      @NonNull TextView tvGoodsHw, @NonNull TextView tvGoodsRemarks,
      @NonNull TextView tvReceivePositionName, @NonNull TextView tvStorageUnit,
      @NonNull TextView tvUnit, @NonNull TextView unit) {
    this.rootView = rootView;
    this.assistUnit = assistUnit;
    this.barcode = barcode;
    this.batches = batches;
    this.btnLayoutDel = btnLayoutDel;
    this.btnLayoutPrintLabel = btnLayoutPrintLabel;
    this.btnLayoutUpdatePosition = btnLayoutUpdatePosition;
    this.choosedCount = choosedCount;
    this.divider = divider;
    this.factoryName = factoryName;
    this.goodsAttr = goodsAttr;
    this.goodsAttrLayout = goodsAttrLayout;
    this.goodsNo = goodsNo;
    this.image = image;
    this.layout = layout;
    this.layoutRemarks = layoutRemarks;
    this.llRecommendHw = llRecommendHw;
    this.llStorageUnit = llStorageUnit;
    this.llUnit = llUnit;
    this.name = name;
    this.noticeNo = noticeNo;
    this.pzwh = pzwh;
    this.shouldPick = shouldPick;
    this.shouldPickSplit = shouldPickSplit;
    this.snFlag = snFlag;
    this.spec = spec;
    this.tvCertified = tvCertified;
    this.tvGoodsHw = tvGoodsHw;
    this.tvGoodsRemarks = tvGoodsRemarks;
    this.tvReceivePositionName = tvReceivePositionName;
    this.tvStorageUnit = tvStorageUnit;
    this.tvUnit = tvUnit;
    this.unit = unit;
  }

  /**
   * Returns the same root that was passed to bind, typed as LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater has no container to build layout params from, so the root's
   * layout_ attributes are not applied until the caller adds it to one.
   */
  @NonNull
  public static DisItemAssReturnMultiPositionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemAssReturnMultiPositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching, so the parent only supplies
    // matching layout params and the returned view is the item root rather than the parent;
    // attaching happens separately below.
    View root = inflater.inflate(R.layout.dis_item_ass_return_multi_position, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws NullPointerException
    // even though the parameter is marked Nullable.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing child still throws while the root is already in the
    // parent.
    return bind(root);
  }

  @NonNull
  public static DisItemAssReturnMultiPositionBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Each step assigns id before calling findViewById, so on break id holds exactly the failing
    // lookup; checks run in the order below, and only the first missing view is reported even if
    // several are absent.
    missingId: {
      id = R.id.assistUnit;
      TextView assistUnit = rootView.findViewById(id);
      if (assistUnit == null) {
        break missingId;
      }

      id = R.id.barcode;
      CopyTextView barcode = rootView.findViewById(id);
      if (barcode == null) {
        break missingId;
      }

      id = R.id.batches;
      RecyclerView batches = rootView.findViewById(id);
      if (batches == null) {
        break missingId;
      }

      id = R.id.btn_layout_del;
      LinearLayout btnLayoutDel = rootView.findViewById(id);
      if (btnLayoutDel == null) {
        break missingId;
      }

      id = R.id.btn_layout_print_label;
      LinearLayout btnLayoutPrintLabel = rootView.findViewById(id);
      if (btnLayoutPrintLabel == null) {
        break missingId;
      }

      id = R.id.btn_layout_update_position;
      LinearLayout btnLayoutUpdatePosition = rootView.findViewById(id);
      if (btnLayoutUpdatePosition == null) {
        break missingId;
      }

      id = R.id.choosedCount;
      TextView choosedCount = rootView.findViewById(id);
      if (choosedCount == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.factoryName;
      TextView factoryName = rootView.findViewById(id);
      if (factoryName == null) {
        break missingId;
      }

      id = R.id.goodsAttr;
      TextView goodsAttr = rootView.findViewById(id);
      if (goodsAttr == null) {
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

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // The root fills the layout field without any id check; this cast throws ClassCastException,
      // not the NullPointerException below, if the root is not a LinearLayout.
      LinearLayout layout = (LinearLayout) rootView;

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

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.noticeNo;
      TextView noticeNo = rootView.findViewById(id);
      if (noticeNo == null) {
        break missingId;
      }

      id = R.id.pzwh;
      TextView pzwh = rootView.findViewById(id);
      if (pzwh == null) {
        break missingId;
      }

      id = R.id.shouldPick;
      TextView shouldPick = rootView.findViewById(id);
      if (shouldPick == null) {
        break missingId;
      }

      id = R.id.shouldPickSplit;
      TextView shouldPickSplit = rootView.findViewById(id);
      if (shouldPickSplit == null) {
        break missingId;
      }

      id = R.id.snFlag;
      TextView snFlag = rootView.findViewById(id);
      if (snFlag == null) {
        break missingId;
      }

      id = R.id.spec;
      TextView spec = rootView.findViewById(id);
      if (spec == null) {
        break missingId;
      }

      id = R.id.tvCertified;
      TextView tvCertified = rootView.findViewById(id);
      if (tvCertified == null) {
        break missingId;
      }

      id = R.id.tv_goods_hw;
      TextView tvGoodsHw = rootView.findViewById(id);
      if (tvGoodsHw == null) {
        break missingId;
      }

      id = R.id.tv_goods_remarks;
      TextView tvGoodsRemarks = rootView.findViewById(id);
      if (tvGoodsRemarks == null) {
        break missingId;
      }

      id = R.id.tvReceivePositionName;
      TextView tvReceivePositionName = rootView.findViewById(id);
      if (tvReceivePositionName == null) {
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

      id = R.id.unit;
      TextView unit = rootView.findViewById(id);
      if (unit == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view, so all constructor arguments are
      // non-null.
      return new DisItemAssReturnMultiPositionBinding((LinearLayout) rootView, assistUnit, barcode,
          batches, btnLayoutDel, btnLayoutPrintLabel, btnLayoutUpdatePosition, choosedCount, divider,
          factoryName, goodsAttr, goodsAttrLayout, goodsNo, image, layout, layoutRemarks,
          llRecommendHw, llStorageUnit, llUnit, name, noticeNo, pzwh, shouldPick, shouldPickSplit,
          snFlag, spec, tvCertified, tvGoodsHw, tvGoodsRemarks, tvReceivePositionName, tvStorageUnit,
          tvUnit, unit);
    }
    // Turns the numeric id into its full resource name in the form package:id/entry; if assistUnit
    // and barcode were found but batches was not, the message ends in :id/batches.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
