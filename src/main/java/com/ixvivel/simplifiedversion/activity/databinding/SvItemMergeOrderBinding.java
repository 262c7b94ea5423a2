/*
 * Binds the sv_item_merge_order layout, whose root is a LinearLayout, to typed fields, including a
 * SwipeMenuLayout found by the swipe id. inflate builds the view tree and delegates to bind. bind
 * resolves each required child by id in order, then either constructs the binding or throws with
 * the resource name of the first missing id. Unlike swipe, layout_2 is not looked up: it is the
 * root itself, so getRoot() and layout_2 always return the same LinearLayout.
 */
package com.ixvivel.simplifiedversion.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvivel.simplifiedversion.activity.R;

import df.jky.pda.common.widget.SwipeMenuLayout;

public final class SvItemMergeOrderBinding implements ViewBinding {
  /**
   * Returned by getRoot. It holds the same LinearLayout as layout_2.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnLayoutRemove;

  /**
   * Filled from the constructor parameter layout2, which bind sets to the root cast to
   * LinearLayout rather than to a looked-up child.
   */
  @NonNull
  public final LinearLayout layout_2;

  /**
   * Found by id, so it may be any descendant of the root; it is a separate object from rootView
   * here.
   */
  @NonNull
  public final SwipeMenuLayout swipe;

  @NonNull
  public final TextView tvCreatDate;

  @NonNull
  public final TextView tvGoodsNum;

  @NonNull
  public final TextView tvGoodsType;

  @NonNull
  public final TextView tvInReason;

  @NonNull
  public final TextView tvInType;

  @NonNull
  public final TextView tvInTypeTag;

  @NonNull
  public final TextView tvMemo;

  @NonNull
  public final TextView tvMemoTag;

  @NonNull
  public final TextView tvOrder;

  @NonNull
  public final TextView tvOrderNo;

  @NonNull
  public final TextView tvOrderNum;

  @NonNull
  public final TextView tvOrderStatus;

  @NonNull
  public final TextView tvRelNo;

  @NonNull
  public final TextView tvRelNoTag;

  @NonNull
  public final TextView tvSupply;

  @NonNull
  public final TextView tvSupplyTag;

  /**
   * Private, so only bind creates instances, and it does so only after every lookup has succeeded.
   */
  private SvItemMergeOrderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnLayoutRemove, @NonNull LinearLayout layout2,
      @NonNull SwipeMenuLayout swipe, @NonNull TextView tvCreatDate, @NonNull TextView tvGoodsNum,
      @NonNull TextView tvGoodsType, @NonNull TextView tvInReason, @NonNull TextView tvInType,
      @NonNull TextView tvInTypeTag, @NonNull TextView tvMemo, @NonNull TextView tvMemoTag,
      @NonNull TextView tvOrder, @NonNull TextView tvOrderNo, @NonNull TextView tvOrderNum,
      @NonNull TextView tvOrderStatus, @NonNull TextView tvRelNo, @NonNull TextView tvRelNoTag,
      @NonNull TextView tvSupply, @NonNull TextView tvSupplyTag) {
    this.rootView = rootView;
    this.btnLayoutRemove = btnLayoutRemove;
    this.layout_2 = layout2;
    this.swipe = swipe;
    this.tvCreatDate = tvCreatDate;
    this.tvGoodsNum = tvGoodsNum;
    this.tvGoodsType = tvGoodsType;
    this.tvInReason = tvInReason;
    this.tvInType = tvInType;
    this.tvInTypeTag = tvInTypeTag;
    this.tvMemo = tvMemo;
    this.tvMemoTag = tvMemoTag;
    this.tvOrder = tvOrder;
    this.tvOrderNo = tvOrderNo;
    this.tvOrderNum = tvOrderNum;
    this.tvOrderStatus = tvOrderStatus;
    this.tvRelNo = tvRelNo;
    this.tvRelNoTag = tvRelNoTag;
    this.tvSupply = tvSupply;
    this.tvSupplyTag = tvSupplyTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root receives no container layout params until it is added
   * somewhere.
   */
  @NonNull
  public static SvItemMergeOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SvItemMergeOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent with attachToRoot false gives the root layout params for that parent,
    // while the attach decision stays with the flag below.
    View root = inflater.inflate(R.layout.sv_item_merge_order, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SvItemMergeOrderBinding bind(@NonNull View rootView) {
    // id holds the last looked-up id so a missing view can be reported by name.
    int id;
    // Any failed lookup jumps past this block to the throw; falling through to the return is the
    // only success path. The first missing id in this order is the one reported.
    missingId: {
      id = R.id.btn_layout_remove;
      LinearLayout btnLayoutRemove = rootView.findViewById(id);
      if (btnLayoutRemove == null) {
        break missingId;
      }

      // The cast happens after the btn_layout_remove check. A missing btn_layout_remove is
      // reported as a missing view, while a root that is not a LinearLayout fails here with
      // ClassCastException.
      LinearLayout layout2 = (LinearLayout) rootView;
      id = R.id.swipe;
      SwipeMenuLayout swipe = rootView.findViewById(id);
      if (swipe == null) {
        break missingId;
      }

      id = R.id.tv_creat_date;
      TextView tvCreatDate = rootView.findViewById(id);
      if (tvCreatDate == null) {
        break missingId;
      }

      id = R.id.tv_goods_num;
      TextView tvGoodsNum = rootView.findViewById(id);
      if (tvGoodsNum == null) {
        break missingId;
      }

      id = R.id.tv_goods_type;
      TextView tvGoodsType = rootView.findViewById(id);
      if (tvGoodsType == null) {
        break missingId;
      }

      id = R.id.tv_in_reason;
      TextView tvInReason = rootView.findViewById(id);
      if (tvInReason == null) {
        break missingId;
      }

      id = R.id.tv_in_type;
      TextView tvInType = rootView.findViewById(id);
      if (tvInType == null) {
        break missingId;
      }

      id = R.id.tv_in_type_tag;
      TextView tvInTypeTag = rootView.findViewById(id);
      if (tvInTypeTag == null) {
        break missingId;
      }

      id = R.id.tv_memo;
      TextView tvMemo = rootView.findViewById(id);
      if (tvMemo == null) {
        break missingId;
      }

      id = R.id.tv_memo_tag;
      TextView tvMemoTag = rootView.findViewById(id);
      if (tvMemoTag == null) {
        break missingId;
      }

      id = R.id.tv_order;
      TextView tvOrder = rootView.findViewById(id);
      if (tvOrder == null) {
        break missingId;
      }

      id = R.id.tv_order_no;
      TextView tvOrderNo = rootView.findViewById(id);
      if (tvOrderNo == null) {
        break missingId;
      }

      id = R.id.tv_order_num;
      TextView tvOrderNum = rootView.findViewById(id);
      if (tvOrderNum == null) {
        break missingId;
      }

      id = R.id.tv_order_status;
      TextView tvOrderStatus = rootView.findViewById(id);
      if (tvOrderStatus == null) {
        break missingId;
      }

      id = R.id.tv_rel_no;
      TextView tvRelNo = rootView.findViewById(id);
      if (tvRelNo == null) {
        break missingId;
      }

      id = R.id.tv_rel_no_tag;
      TextView tvRelNoTag = rootView.findViewById(id);
      if (tvRelNoTag == null) {
        break missingId;
      }

      id = R.id.tv_supply;
      TextView tvSupply = rootView.findViewById(id);
      if (tvSupply == null) {
        break missingId;
      }

      id = R.id.tv_supply_tag;
      TextView tvSupplyTag = rootView.findViewById(id);
      if (tvSupplyTag == null) {
        break missingId;
      }

      // rootView and layout2 receive the same object, which is what makes getRoot and layout_2
      // identical.
      return new SvItemMergeOrderBinding((LinearLayout) rootView, btnLayoutRemove, layout2, swipe,
          tvCreatDate, tvGoodsNum, tvGoodsType, tvInReason, tvInType, tvInTypeTag, tvMemo,
          tvMemoTag, tvOrder, tvOrderNo, tvOrderNum, tvOrderStatus, tvRelNo, tvRelNoTag, tvSupply,
          tvSupplyTag);
    }
    // getResourceName gives the package:type/entry form, so a missing tv_rel_no_tag yields a
    // message ending in id/tv_rel_no_tag.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries the readable resource name, so the failing layout id can be found from
    // the message alone.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
