/*
 * Binds the views of the dis_item_wave_pick_goods layout to typed fields, so a caller can reach
 * its child views without repeated findViewById calls. A caller either inflates the layout through
 * one of the inflate overloads, which both end in bind, or passes an already inflated root
 * straight to bind. bind looks up each required id in a fixed order and stops at the first one
 * that is missing, turning it into a NullPointerException that names that resource. Every field is
 * final and set only by the private constructor, so a binding never changes after it is built.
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

public final class DisItemWavePickGoodsBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the inflated root to LinearLayout, so a layout whose root is
   * another type fails with a ClassCastException.
   */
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

  /**
   * This is the same object as rootView. bind assigns the cast root here instead of looking up a
   * child, so anything done to this field is done to the root.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final LinearLayout layoutGoods;

  @NonNull
  public final LinearLayout layoutLocation;

  @NonNull
  public final RecyclerView recycleview;

  @NonNull
  public final RecyclerView recycleviewTab;

  @NonNull
  public final RelativeLayout rlLayout;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView tvAllNum;

  @NonNull
  public final TextView tvCompany;

  /**
   * Declared as CopyTextView, so the view under tv_goods_barcode must be that widget or a
   * subclass, or the cast in bind throws.
   */
  @NonNull
  public final CopyTextView tvGoodsBarcode;

  @NonNull
  public final TextView tvGoodsLocation;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvGoodsNo;

  @NonNull
  public final TextView tvGoodsSerialNumber;

  @NonNull
  public final TextView tvPickedNeed;

  @NonNull
  public final TextView tvRule;

  @NonNull
  public final TextView tvShortage;

  /**
   * Only bind calls this constructor, and only after it has checked every argument for null; the
   * constructor itself checks nothing.
   */
  private DisItemWavePickGoodsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView assistUnit, @NonNull RecyclerView batchRecycleview,
      @NonNull TextView etGoodsNum, @NonNull ImageView ivGoodsPic, @NonNull LinearLayout layout2,
      @NonNull LinearLayout layoutGoods, @NonNull LinearLayout layoutLocation,
      @NonNull RecyclerView recycleview, @NonNull RecyclerView recycleviewTab,
      @NonNull RelativeLayout rlLayout, @NonNull TextView text, @NonNull TextView tvAllNum,
      @NonNull TextView tvCompany, @NonNull CopyTextView tvGoodsBarcode,
      @NonNull TextView tvGoodsLocation, @NonNull TextView tvGoodsName, @NonNull TextView tvGoodsNo,
      @NonNull TextView tvGoodsSerialNumber, @NonNull TextView tvPickedNeed,
      @NonNull TextView tvRule, @NonNull TextView tvShortage) {
    this.rootView = rootView;
    this.assistUnit = assistUnit;
    this.batchRecycleview = batchRecycleview;
    this.etGoodsNum = etGoodsNum;
    this.ivGoodsPic = ivGoodsPic;
    this.layout_2 = layout2;
    this.layoutGoods = layoutGoods;
    this.layoutLocation = layoutLocation;
    this.recycleview = recycleview;
    this.recycleviewTab = recycleviewTab;
    this.rlLayout = rlLayout;
    this.text = text;
    this.tvAllNum = tvAllNum;
    this.tvCompany = tvCompany;
    this.tvGoodsBarcode = tvGoodsBarcode;
    this.tvGoodsLocation = tvGoodsLocation;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsNo = tvGoodsNo;
    this.tvGoodsSerialNumber = tvGoodsSerialNumber;
    this.tvPickedNeed = tvPickedNeed;
    this.tvRule = tvRule;
    this.tvShortage = tvShortage;
  }

  /**
   * Returns the root as LinearLayout rather than the View type the interface declares, so callers
   * need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). With no parent, the root gets no layout params from a
   * container and is attached to nothing.
   */
  @NonNull
  public static DisItemWavePickGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemWavePickGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true. The parent only supplies layout params here,
    // and attaching is done by hand below. This way root is the inflated item, not the parent that
    // inflate returns when it attaches.
    View root = inflater.inflate(R.layout.dis_item_wave_pick_goods, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemWavePickGoodsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Labeled block: a failed lookup breaks out with id still holding the id that failed, which
    // skips the return and reaches the exception after the block. Lookups run in the order shown,
    // so only the first missing view is reported.
    missingId: {
      id = R.id.assistUnit;
      // findViewById searches rootView and its descendants. If the id belongs to a view of another
      // type, the cast throws ClassCastException before the null check is reached.
      TextView assistUnit = (TextView) rootView.findViewById(id);
      if (assistUnit == null) {
        break missingId;
      }

      id = R.id.batch_recycleview;
      RecyclerView batchRecycleview = (RecyclerView) rootView.findViewById(id);
      if (batchRecycleview == null) {
        break missingId;
      }

      id = R.id.et_goods_num;
      TextView etGoodsNum = (TextView) rootView.findViewById(id);
      if (etGoodsNum == null) {
        break missingId;
      }

      id = R.id.iv_goods_pic;
      ImageView ivGoodsPic = (ImageView) rootView.findViewById(id);
      if (ivGoodsPic == null) {
        break missingId;
      }

      // There is no lookup here, because the root itself stands for layout_2. id is not updated,
      // since this step cannot fail the null check.
      LinearLayout layout2 = (LinearLayout) rootView;

      id = R.id.layout_goods;
      LinearLayout layoutGoods = (LinearLayout) rootView.findViewById(id);
      if (layoutGoods == null) {
        break missingId;
      }

      id = R.id.layout_location;
      LinearLayout layoutLocation = (LinearLayout) rootView.findViewById(id);
      if (layoutLocation == null) {
        break missingId;
      }

      id = R.id.recycleview;
      RecyclerView recycleview = (RecyclerView) rootView.findViewById(id);
      if (recycleview == null) {
        break missingId;
      }

      id = R.id.recycleview_tab;
      RecyclerView recycleviewTab = (RecyclerView) rootView.findViewById(id);
      if (recycleviewTab == null) {
        break missingId;
      }

      id = R.id.rl_layout;
      RelativeLayout rlLayout = (RelativeLayout) rootView.findViewById(id);
      if (rlLayout == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = (TextView) rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.tv_all_num;
      TextView tvAllNum = (TextView) rootView.findViewById(id);
      if (tvAllNum == null) {
        break missingId;
      }

      id = R.id.tv_company;
      TextView tvCompany = (TextView) rootView.findViewById(id);
      if (tvCompany == null) {
        break missingId;
      }

      id = R.id.tv_goods_barcode;
      CopyTextView tvGoodsBarcode = (CopyTextView) rootView.findViewById(id);
      if (tvGoodsBarcode == null) {
        break missingId;
      }

      id = R.id.tv_goods_location;
      TextView tvGoodsLocation = (TextView) rootView.findViewById(id);
      if (tvGoodsLocation == null) {
        break missingId;
      }

      id = R.id.tv_goods_name;
      TextView tvGoodsName = (TextView) rootView.findViewById(id);
      if (tvGoodsName == null) {
        break missingId;
      }

      id = R.id.tv_goods_no;
      TextView tvGoodsNo = (TextView) rootView.findViewById(id);
      if (tvGoodsNo == null) {
        break missingId;
      }

      id = R.id.tv_goods_serial_number;
      TextView tvGoodsSerialNumber = (TextView) rootView.findViewById(id);
      if (tvGoodsSerialNumber == null) {
        break missingId;
      }

      id = R.id.tv_picked_need;
      TextView tvPickedNeed = (TextView) rootView.findViewById(id);
      if (tvPickedNeed == null) {
        break missingId;
      }

      id = R.id.tv_rule;
      TextView tvRule = (TextView) rootView.findViewById(id);
      if (tvRule == null) {
        break missingId;
      }

      id = R.id.tv_shortage;
      TextView tvShortage = (TextView) rootView.findViewById(id);
      if (tvShortage == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view. rootView is cast once more to fill
      // the root field.
      return new DisItemWavePickGoodsBinding((LinearLayout) rootView, assistUnit, batchRecycleview,
          etGoodsNum, ivGoodsPic, layout2, layoutGoods, layoutLocation, recycleview,
          recycleviewTab, rlLayout, text, tvAllNum, tvCompany, tvGoodsBarcode, tvGoodsLocation,
          tvGoodsName, tvGoodsNo, tvGoodsSerialNumber, tvPickedNeed, tvRule, tvShortage);
    }
    // Converts the failing numeric id into its resource name so the message names the view. For
    // example, a layout lacking tv_rule reports that entry rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
