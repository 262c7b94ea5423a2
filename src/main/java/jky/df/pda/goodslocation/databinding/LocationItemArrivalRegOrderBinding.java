/*
 * Binds the location_item_arrival_reg_order layout: a LinearLayout root holding fourteen text
 * views, several of them paired as a tag view and a value view. inflate builds the tree and
 * delegates to bind. bind resolves every view by id in a fixed sequence and either builds the
 * binding with all fourteen, or throws a NullPointerException that names the first id it could not
 * find. The resulting fields are final and are set only once, by the private constructor.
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

import jky.df.pda.goodslocation.R;

/**
 * Every field refers to a view inside the root found by bind; none of the fourteen text views may
 * be absent, because a null lookup aborts binding before construction.
 */
public final class LocationItemArrivalRegOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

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
  public final TextView tvSupply;

  @NonNull
  public final TextView tvSupplyTag;

  private LocationItemArrivalRegOrderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCreatDate, @NonNull TextView tvGoodsNum, @NonNull TextView tvGoodsType,
      @NonNull TextView tvInReason, @NonNull TextView tvInType, @NonNull TextView tvInTypeTag,
      @NonNull TextView tvMemo, @NonNull TextView tvMemoTag, @NonNull TextView tvOrder,
      @NonNull TextView tvOrderNo, @NonNull TextView tvOrderNum, @NonNull TextView tvOrderStatus,
      @NonNull TextView tvSupply, @NonNull TextView tvSupplyTag) {
    this.rootView = rootView;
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
    this.tvSupply = tvSupply;
    this.tvSupplyTag = tvSupplyTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationItemArrivalRegOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the inflated root is detached and has no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationItemArrivalRegOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets LayoutInflater apply the parent's layout
    // params without adding the view; the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.location_item_arrival_reg_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationItemArrivalRegOrderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookup order decides which id is reported: with tv_memo and tv_supply both missing, id
      // still holds tv_memo's id when the block is left, so the error names tv_memo.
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

      // Reached only when all fourteen lookups succeeded; a root that is not a LinearLayout fails
      // at this cast instead, with ClassCastException.
      return new LocationItemArrivalRegOrderBinding((LinearLayout) rootView, tvCreatDate, tvGoodsNum,
          tvGoodsType, tvInReason, tvInType, tvInTypeTag, tvMemo, tvMemoTag, tvOrder, tvOrderNo,
          tvOrderNum, tvOrderStatus, tvSupply, tvSupplyTag);
    }
    // Turns the id left by the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
