/*
 * Binds the dis_item_do_combine_return_goods layout, giving typed access to its goods text fields,
 * picture, batch RecyclerView, unit and location containers, and the PaneDistView, TextDistView
 * and CopyTextView widgets. Both inflate overloads funnel into bind. bind resolves twenty-two ids
 * one after another and stops at the first absent one. The root itself is taken as layout_2
 * without any lookup. The resulting holder is immutable and keeps no state beyond these
 * references.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;
import com.example.distribution.widget.PaneDistView;
import com.example.distribution.widget.TextDistView;

import df.jky.pda.common.widget.CopyTextView;

public final class DisItemDoCombineReturnGoodsBinding implements ViewBinding {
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
   * bind fills this with the root view itself, cast to LinearLayout, rather than with a
   * descendant. It is therefore the same instance that getRoot returns.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final LinearLayout layoutLocation;

  @NonNull
  public final LinearLayout llStorageUnit;

  @NonNull
  public final LinearLayout llUnit;

  @NonNull
  public final PaneDistView paneDistView;

  @NonNull
  public final FrameLayout rlLayout;

  @NonNull
  public final TextView text;

  @NonNull
  public final LinearLayout textDistLayout;

  @NonNull
  public final TextDistView textDistView;

  @NonNull
  public final TextView tvAllNum;

  @NonNull
  public final TextView tvCompany;

  @NonNull
  public final TextView tvDistribution;

  @NonNull
  public final CopyTextView tvGoodsBarcode;

  @NonNull
  public final TextView tvGoodsLocation;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvGoodsNo;

  @NonNull
  public final TextView tvRule;

  @NonNull
  public final TextView tvSelectUnit;

  @NonNull
  public final TextView tvStorageUnit;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null before calling. The argument order must match the call at the end of bind, because many
   * parameters share the TextView type and a swap would still compile.
   */
  private DisItemDoCombineReturnGoodsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView assistUnit, @NonNull RecyclerView batchRecycleview,
      @NonNull TextView etGoodsNum, @NonNull ImageView ivGoodsPic, @NonNull LinearLayout layout2,
      @NonNull LinearLayout layoutLocation, @NonNull LinearLayout llStorageUnit,
      @NonNull LinearLayout llUnit, @NonNull PaneDistView paneDistView,
      @NonNull FrameLayout rlLayout, @NonNull TextView text,
      @NonNull LinearLayout textDistLayout, @NonNull TextDistView textDistView,
      @NonNull TextView tvAllNum, @NonNull TextView tvCompany, @NonNull TextView tvDistribution,
      @NonNull CopyTextView tvGoodsBarcode, @NonNull TextView tvGoodsLocation,
      @NonNull TextView tvGoodsName, @NonNull TextView tvGoodsNo, @NonNull TextView tvRule,
      @NonNull TextView tvSelectUnit, @NonNull TextView tvStorageUnit) {
    this.rootView = rootView;
    this.assistUnit = assistUnit;
    this.batchRecycleview = batchRecycleview;
    this.etGoodsNum = etGoodsNum;
    this.ivGoodsPic = ivGoodsPic;
    this.layout_2 = layout2;
    this.layoutLocation = layoutLocation;
    this.llStorageUnit = llStorageUnit;
    this.llUnit = llUnit;
    this.paneDistView = paneDistView;
    this.rlLayout = rlLayout;
    this.text = text;
    this.textDistLayout = textDistLayout;
    this.textDistView = textDistView;
    this.tvAllNum = tvAllNum;
    this.tvCompany = tvCompany;
    this.tvDistribution = tvDistribution;
    this.tvGoodsBarcode = tvGoodsBarcode;
    this.tvGoodsLocation = tvGoodsLocation;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsNo = tvGoodsNo;
    this.tvRule = tvRule;
    this.tvSelectUnit = tvSelectUnit;
    this.tvStorageUnit = tvStorageUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemDoCombineReturnGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemDoCombineReturnGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; the parent is used only for layout params. The explicit
    // addView below does the attaching, and it throws a NullPointerException if attachToParent is
    // true while parent is null.
    View root = inflater.inflate(R.layout.dis_item_do_combine_return_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemDoCombineReturnGoodsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The labelled block replaces a chain of nested ifs. Each step assigns id before calling
    // findViewById, and any null result breaks out with that id still set. Example: if tv_goods_no
    // is missing, the lookups for tv_rule, tv_select_unit and tv_storage_unit are skipped, and the
    // exception names tv_goods_no.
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

      // No lookup and no null check happen here, so layout_2 can never be the id reported as
      // missing. If the root is not a LinearLayout, the ClassCastException comes from this line,
      // before the remaining lookups run.
      LinearLayout layout2 = (LinearLayout) rootView;

      id = R.id.layout_location;
      LinearLayout layoutLocation = rootView.findViewById(id);
      if (layoutLocation == null) {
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

      id = R.id.paneDistView;
      PaneDistView paneDistView = rootView.findViewById(id);
      if (paneDistView == null) {
        break missingId;
      }

      id = R.id.rl_layout;
      FrameLayout rlLayout = rootView.findViewById(id);
      if (rlLayout == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.textDistLayout;
      LinearLayout textDistLayout = rootView.findViewById(id);
      if (textDistLayout == null) {
        break missingId;
      }

      id = R.id.textDistView;
      TextDistView textDistView = rootView.findViewById(id);
      if (textDistView == null) {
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

      id = R.id.tv_distribution;
      TextView tvDistribution = rootView.findViewById(id);
      if (tvDistribution == null) {
        break missingId;
      }

      id = R.id.tv_goods_barcode;
      CopyTextView tvGoodsBarcode = rootView.findViewById(id);
      if (tvGoodsBarcode == null) {
        break missingId;
      }

      id = R.id.tv_goods_location;
      TextView tvGoodsLocation = rootView.findViewById(id);
      if (tvGoodsLocation == null) {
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

      id = R.id.tv_select_unit;
      TextView tvSelectUnit = rootView.findViewById(id);
      if (tvSelectUnit == null) {
        break missingId;
      }

      id = R.id.tv_storage_unit;
      TextView tvStorageUnit = rootView.findViewById(id);
      if (tvStorageUnit == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups returned non-null. The root is cast again,
      // matching the layout2 value taken above.
      return new DisItemDoCombineReturnGoodsBinding((LinearLayout) rootView, assistUnit,
          batchRecycleview, etGoodsNum, ivGoodsPic, layout2, layoutLocation, llStorageUnit, llUnit,
          paneDistView, rlLayout, text, textDistLayout, textDistView, tvAllNum, tvCompany,
          tvDistribution, tvGoodsBarcode, tvGoodsLocation, tvGoodsName, tvGoodsNo, tvRule,
          tvSelectUnit, tvStorageUnit);
    }
    // Converts the numeric id left by the failing lookup into its resource name, so the message
    // identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
