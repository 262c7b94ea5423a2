/*
 * Gives typed access to the views of a dis_item_wave_goods_layout row rooted in a LinearLayout,
 * including two RecyclerViews, an image view, a nested RelativeLayout and a CopyTextView among the
 * text views. Both inflate overloads hand the view to bind, which looks the children up in a fixed
 * order and then builds the instance through the private constructor. If any id is absent, bind
 * throws a NullPointerException naming the first one not found, and a child of the wrong type
 * fails with ClassCastException instead.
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

public final class DisItemWaveGoodsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView batchRecycleview;

  @NonNull
  public final ImageView ivGoodsPic;

  /**
   * Same object as rootView: bind takes it by casting the root, not by a lookup, so layout and
   * getRoot() return one view.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final RecyclerView recycleview;

  @NonNull
  public final RelativeLayout rlLayout;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView tvCompany;

  @NonNull
  public final TextView tvDistribution;

  /**
   * Typed as CopyTextView, so the view under tv_goods_barcode must be that class or a subclass for
   * bind to succeed.
   */
  @NonNull
  public final CopyTextView tvGoodsBarcode;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvGoodsNo;

  @NonNull
  public final TextView tvGoodsSerialNumber;

  @NonNull
  public final TextView tvNeedNum;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final TextView tvRule;

  /**
   * Private, so bind is the only source of instances; the arguments are stored as given once bind
   * has found every one.
   */
  private DisItemWaveGoodsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView batchRecycleview, @NonNull ImageView ivGoodsPic,
      @NonNull LinearLayout layout, @NonNull RecyclerView recycleview,
      @NonNull RelativeLayout rlLayout, @NonNull TextView text, @NonNull TextView tvCompany,
      @NonNull TextView tvDistribution, @NonNull CopyTextView tvGoodsBarcode,
      @NonNull TextView tvGoodsName, @NonNull TextView tvGoodsNo,
      @NonNull TextView tvGoodsSerialNumber, @NonNull TextView tvNeedNum,
      @NonNull TextView tvPosition, @NonNull TextView tvRule) {
    this.rootView = rootView;
    this.batchRecycleview = batchRecycleview;
    this.ivGoodsPic = ivGoodsPic;
    this.layout = layout;
    this.recycleview = recycleview;
    this.rlLayout = rlLayout;
    this.text = text;
    this.tvCompany = tvCompany;
    this.tvDistribution = tvDistribution;
    this.tvGoodsBarcode = tvGoodsBarcode;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsNo = tvGoodsNo;
    this.tvGoodsSerialNumber = tvGoodsSerialNumber;
    this.tvNeedNum = tvNeedNum;
    this.tvPosition = tvPosition;
    this.tvRule = tvRule;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemWaveGoodsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemWaveGoodsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here; attachment is done by addView when
    // attachToParent is true, so that case requires a non-null parent.
    View root = inflater.inflate(R.layout.dis_item_wave_goods_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemWaveGoodsLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one ends the block and is reported.
    int id;
    // id stays outside the labeled block so that after a break it still holds the id that failed.
    missingId: {
      id = R.id.batch_recycleview;
      RecyclerView batchRecycleview = rootView.findViewById(id);
      if (batchRecycleview == null) {
        break missingId;
      }

      id = R.id.iv_goods_pic;
      ImageView ivGoodsPic = rootView.findViewById(id);
      if (ivGoodsPic == null) {
        break missingId;
      }

      // This cast runs after batch_recycleview and iv_goods_pic were found; a root that is not a
      // LinearLayout throws ClassCastException here.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.recycleview;
      RecyclerView recycleview = rootView.findViewById(id);
      if (recycleview == null) {
        break missingId;
      }

      id = R.id.rl_layout;
      RelativeLayout rlLayout = rootView.findViewById(id);
      if (rlLayout == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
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

      id = R.id.tv_need_num;
      TextView tvNeedNum = rootView.findViewById(id);
      if (tvNeedNum == null) {
        break missingId;
      }

      id = R.id.tv_position;
      TextView tvPosition = rootView.findViewById(id);
      if (tvPosition == null) {
        break missingId;
      }

      id = R.id.tv_rule;
      TextView tvRule = rootView.findViewById(id);
      if (tvRule == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups found a view; the root is cast again for the
      // rootView field.
      return new DisItemWaveGoodsLayoutBinding((LinearLayout) rootView, batchRecycleview, ivGoodsPic,
          layout, recycleview, rlLayout, text, tvCompany, tvDistribution, tvGoodsBarcode,
          tvGoodsName, tvGoodsNo, tvGoodsSerialNumber, tvNeedNum, tvPosition, tvRule);
    }
    // For example, with tv_need_num absent, the lookups from batch_recycleview through
    // tv_goods_serial_number succeed, id holds R.id.tv_need_num, and getResourceName gives the
    // qualified name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
