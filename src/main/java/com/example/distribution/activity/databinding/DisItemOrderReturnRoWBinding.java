/*
 * Wraps one inflated row layout and holds final references to thirty of its views: twenty-nine
 * found by id, plus the root itself under a second name. Callers either call inflate, which builds
 * the view tree and hands it to bind, or pass an already inflated view straight to bind. bind
 * looks up each required id in a fixed order and stops at the first one it cannot find, so an
 * instance is only ever built when every view exists. The root must be a LinearLayout, because
 * bind casts it to one both for getRoot and for layout_2.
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
 * Instances never change after creation: every field is final and is set once by the private
 * constructor.
 */
public final class DisItemOrderReturnRoWBinding implements ViewBinding {
  /**
   * The same object as layout_2; it is kept private and returned through getRoot so the
   * ViewBinding contract hands back the typed root.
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
  public final LinearLayout btnLayoutPrintLabel;

  @NonNull
  public final TextView choosedCount;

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
   * Not found by id: bind fills it with the root view cast to LinearLayout, so this field and
   * getRoot() are the same object, and changes made through one show through the other.
   */
  @NonNull
  public final LinearLayout layout_2;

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
  public final TextView tvCheckGoodsHw;

  @NonNull
  public final TextView tvGoodsHw;

  @NonNull
  public final TextView tvGoodsRemarks;

  @NonNull
  public final TextView tvStorageUnit;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView unit;

  private DisItemOrderReturnRoWBinding(@NonNull LinearLayout rootView,
      @NonNull TextView assistUnit, @NonNull CopyTextView barcode, @NonNull RecyclerView batches,
      @NonNull LinearLayout btnLayoutPrintLabel, @NonNull TextView choosedCount,
      @NonNull View divider, @NonNull TextView factoryName, @NonNull TextView goodsAttr,
      @NonNull LinearLayout goodsAttrLayout, @NonNull TextView goodsNo, @NonNull ImageView image,
      @NonNull LinearLayout layout2, @NonNull LinearLayout layoutRemarks,
      @NonNull LinearLayout llRecommendHw, @NonNull LinearLayout llStorageUnit,
      @NonNull LinearLayout llUnit, @NonNull TextView name, @NonNull TextView noticeNo,
      @NonNull TextView pzwh, @NonNull TextView shouldPick, @NonNull TextView shouldPickSplit,
      @NonNull TextView snFlag, @NonNull TextView spec, @NonNull TextView tvCertified,
      @NonNull TextView tvCheckGoodsHw, @NonNull TextView tvGoodsHw,
      @NonNull TextView tvGoodsRemarks, @NonNull TextView tvStorageUnit, @NonNull TextView tvUnit,
      @NonNull TextView unit) {
    this.rootView = rootView;
    this.assistUnit = assistUnit;
    this.barcode = barcode;
    this.batches = batches;
    this.btnLayoutPrintLabel = btnLayoutPrintLabel;
    this.choosedCount = choosedCount;
    this.divider = divider;
    this.factoryName = factoryName;
    this.goodsAttr = goodsAttr;
    this.goodsAttrLayout = goodsAttrLayout;
    this.goodsNo = goodsNo;
    this.image = image;
    this.layout_2 = layout2;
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
    this.tvCheckGoodsHw = tvCheckGoodsHw;
    this.tvGoodsHw = tvGoodsHw;
    this.tvGoodsRemarks = tvGoodsRemarks;
    this.tvStorageUnit = tvStorageUnit;
    this.tvUnit = tvUnit;
    this.unit = unit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, LayoutInflater does not turn the root's layout_ attributes into
   * LayoutParams, so a caller that needs them must set them itself or use the three-argument form.
   */
  @NonNull
  public static DisItemOrderReturnRoWBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemOrderReturnRoWBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here even when attachToParent is true, so parent is only used to build matching
    // LayoutParams; attaching is done separately below.
    View root = inflater.inflate(R.layout.dis_item_order_return_ro_w, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException; the view is added before bind runs, so it is already attached to
    // parent if bind later throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view inflated from this layout by other means; findViewById searches rootView and
   * all of its descendants.
   */
  @NonNull
  public static DisItemOrderReturnRoWBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; when a lookup fails it still names that view, and
    // the code after the block uses it to build the error message.
    int id;
    // Each failed lookup breaks out of this labeled block, which skips the constructor and falls
    // through to the throw, so only the first missing id in this order is reported even if several
    // are absent.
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

      id = R.id.btn_layout_print_label;
      LinearLayout btnLayoutPrintLabel = rootView.findViewById(id);
      if (btnLayoutPrintLabel == null) {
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

      // The root itself, not a lookup, so there is no null check; if rootView is not a
      // LinearLayout this cast throws ClassCastException instead of the missing-view error, and it
      // only runs once the first eleven lookups have succeeded.
      LinearLayout layout2 = (LinearLayout) rootView;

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

      id = R.id.tv_check_goods_hw;
      TextView tvCheckGoodsHw = rootView.findViewById(id);
      if (tvCheckGoodsHw == null) {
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

      // Reached only when all twenty-nine lookups returned non-null; rootView is cast to
      // LinearLayout again for the private root field.
      return new DisItemOrderReturnRoWBinding((LinearLayout) rootView, assistUnit, barcode, batches,
          btnLayoutPrintLabel, choosedCount, divider, factoryName, goodsAttr, goodsAttrLayout,
          goodsNo, image, layout2, layoutRemarks, llRecommendHw, llStorageUnit, llUnit, name,
          noticeNo, pzwh, shouldPick, shouldPickSplit, snFlag, spec, tvCertified, tvCheckGoodsHw,
          tvGoodsHw, tvGoodsRemarks, tvStorageUnit, tvUnit, unit);
    }
    // Turns the numeric id into its full resource name of the form package:id/entry; for example,
    // if the barcode lookup returned null, id still holds R.id.barcode and the message ends in
    // id/barcode.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying the view's name, so the log shows which required
    // view the inflated layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
