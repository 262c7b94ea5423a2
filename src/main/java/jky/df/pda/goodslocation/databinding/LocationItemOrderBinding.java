/*
 * Binds the location_item_order layout to typed fields: a LinearLayout root and sixteen TextViews,
 * so callers reach each view without repeated lookups. Either inflate overload builds the view
 * tree and hands it to bind. bind finds every child by id and stops at the first absent one,
 * throwing a NullPointerException that names that id. An instance only holds these references and
 * keeps no other state, and getRoot returns the same view that was inflated or passed to bind.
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

public final class LocationItemOrderBinding implements ViewBinding {
  /**
   * Top-level view returned by getRoot; bind takes it from the view it is given, so it is whatever
   * the caller inflated or passed in.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, because bind casts the root once and passes it for both
   * parameters, so a change through one shows through the other.
   */
  @NonNull
  public final LinearLayout layout_2;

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
   * Private so that instances come only from bind, which has already checked every argument
   * against the layout.
   */
  private LocationItemOrderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout,
      @NonNull TextView tvCreatDate, @NonNull TextView tvGoodsNum, @NonNull TextView tvGoodsType,
      @NonNull TextView tvInReason, @NonNull TextView tvInType, @NonNull TextView tvInTypeTag,
      @NonNull TextView tvMemo, @NonNull TextView tvMemoTag, @NonNull TextView tvOrder,
      @NonNull TextView tvOrderNo, @NonNull TextView tvOrderNum, @NonNull TextView tvOrderStatus,
      @NonNull TextView tvRelNo, @NonNull TextView tvRelNoTag, @NonNull TextView tvSupply,
      @NonNull TextView tvSupplyTag) {
    this.rootView = rootView;
    this.layout_2 = layout;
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

  @NonNull
  public static LocationItemOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the root gets no layout params from a parent and
    // the caller must add it to a container if wanted.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationItemOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so the returned view is the layout's
    // own root rather than the parent, while the parent still supplies layout params; when
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.location_item_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing view throws with the root already added to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static LocationItemOrderBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break out of the labeled block it names the
    // view that was not found.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException rather than the missing-view exception.
      final LinearLayout layout = (LinearLayout) rootView;

      // Lookups run in this order and stop at the first null, so only the first absent id is
      // reported; for example, if tv_memo and tv_supply are both absent, the message names
      // tv_memo.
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

      // Reached only when all sixteen lookups returned non-null, so every @NonNull field holds a
      // view.
      return new LocationItemOrderBinding((LinearLayout) rootView, layout, tvCreatDate, tvGoodsNum,
          tvGoodsType, tvInReason, tvInType, tvInTypeTag, tvMemo, tvMemoTag, tvOrder, tvOrderNo,
          tvOrderNum, tvOrderStatus, tvRelNo, tvRelNoTag, tvSupply, tvSupplyTag);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the message,
    // and throws Resources.NotFoundException if the id has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
