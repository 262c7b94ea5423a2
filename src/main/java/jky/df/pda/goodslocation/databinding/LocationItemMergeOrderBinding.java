/*
 * Holds typed references to the views of the location_item_merge_order layout: a LinearLayout root
 * containing a SwipeMenuLayout, a remove-button container and sixteen TextViews. inflate inflates
 * the layout and passes its root to bind. bind looks up each child by id in a fixed order and
 * throws a NullPointerException naming the first id not found, so any binding it returns has every
 * field non-null. The root is stored twice, as rootView and as layout_2.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.common.widget.SwipeMenuLayout;

import jky.df.pda.goodslocation.R;

public final class LocationItemMergeOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnLayoutRemove;

  /**
   * Not looked up by id: bind stores the root LinearLayout here, so layout_2 and getRoot() are the
   * same object.
   */
  @NonNull
  public final LinearLayout layout_2;

  /**
   * A child found by the swipe id, not the root, so it can be reported missing like any other
   * required view.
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
   * The layout2 parameter is stored in the field layout_2; bind has already checked every argument
   * for null.
   */
  private LocationItemMergeOrderBinding(@NonNull LinearLayout rootView,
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
    // Returns the outer LinearLayout, not the nested swipe container.
    return rootView;
  }

  @NonNull
  public static LocationItemMergeOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false), so the row gets no container layout params and is
    // not attached.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or parent.addView throws a
   * NullPointerException.
   */
  @NonNull
  public static LocationItemMergeOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the returned view as the row root, which bind needs; attaching, if
    // requested, follows explicitly.
    View root = inflater.inflate(R.layout.location_item_merge_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationItemMergeOrderBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported.
    int id;
    // Each failed lookup breaks out with id still set to that resource, so the code after the
    // block can name the first missing view.
    missingId: {
      id = R.id.btn_layout_remove;
      LinearLayout btnLayoutRemove = rootView.findViewById(id);
      if (btnLayoutRemove == null) {
        break missingId;
      }

      // The root is reused as layout2 without an id lookup, so it can never be the missing view; a
      // non-LinearLayout root throws ClassCastException here.
      LinearLayout layout2 = (LinearLayout) rootView;

      // The lookups that follow run in field order, so if several views are missing only the
      // earliest, e.g. swipe before tv_creat_date, is reported.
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

      // rootView fills both the root and layout_2 slots, so both fields hold the same
      // LinearLayout.
      return new LocationItemMergeOrderBinding((LinearLayout) rootView, btnLayoutRemove, layout2,
          swipe, tvCreatDate, tvGoodsNum, tvGoodsType, tvInReason, tvInType, tvInTypeTag, tvMemo,
          tvMemoTag, tvOrder, tvOrderNo, tvOrderNum, tvOrderStatus, tvRelNo, tvRelNoTag, tvSupply,
          tvSupplyTag);
    }
    // Resolves the numeric id to its full package:type/entry name for the message;
    // Resources.NotFoundException is thrown instead if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
