/*
 * Binds the dis_item_return_registration layout, whose root is a RelativeLayout, to typed final
 * references. These cover image views, linear layouts, a RecyclerView, a SwipeMenuLayout, text
 * views and InputEditText fields. Callers go through inflate or bind, and bind checks each
 * required id in a fixed order before running the private constructor, so every field of an
 * instance is non-null. A missing view ends binding with a NullPointerException that names the
 * first missing id.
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

import df.jky.pda.common.widget.SwipeMenuLayout;
import df.jky.pda.router.widget.InputEditText;

public final class DisItemReturnRegistrationBinding implements ViewBinding {
  /**
   * Returned by getRoot as a RelativeLayout; bind casts the bound view to this type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout btnLayout;

  @NonNull
  public final ImageView btnToBottom;

  @NonNull
  public final ImageView btnToTop;

  @NonNull
  public final ImageView ivTakePhone;

  /**
   * Filled from the view with id layout, passed through the constructor parameter named layout. It
   * is found by lookup, not taken from the root view.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final LinearLayout layoutDistributionChannel;

  @NonNull
  public final LinearLayout layoutMemo;

  @NonNull
  public final LinearLayout layoutPackStockPosition;

  @NonNull
  public final LinearLayout layoutPhone;

  @NonNull
  public final LinearLayout layoutPic;

  @NonNull
  public final LinearLayout layoutReturnReason;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as SwipeMenuLayout, so bind requires the view with id swipe to be of that class.
   */
  @NonNull
  public final SwipeMenuLayout swipe;

  @NonNull
  public final TextView tvAssociatedOrder;

  @NonNull
  public final TextView tvDistributionChannel;

  @NonNull
  public final TextView tvGoodsNum;

  @NonNull
  public final TextView tvLogisticsName;

  @NonNull
  public final TextView tvLogisticsNum;

  /**
   * tvNote, tvPhone and tvSendName are InputEditText, so the views with those ids must be of that
   * class and not just TextView.
   */
  @NonNull
  public final InputEditText tvNote;

  @NonNull
  public final TextView tvPackStockPosition;

  @NonNull
  public final InputEditText tvPhone;

  @NonNull
  public final TextView tvReturnReason;

  @NonNull
  public final InputEditText tvSendName;

  @NonNull
  public final TextView tvWarehouse;

  /**
   * Private: only bind calls it, after every argument has passed its null check. The parameter
   * order must match the call in bind.
   */
  private DisItemReturnRegistrationBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout btnLayout, @NonNull ImageView btnToBottom,
      @NonNull ImageView btnToTop, @NonNull ImageView ivTakePhone, @NonNull LinearLayout layout,
      @NonNull LinearLayout layoutDistributionChannel, @NonNull LinearLayout layoutMemo,
      @NonNull LinearLayout layoutPackStockPosition, @NonNull LinearLayout layoutPhone,
      @NonNull LinearLayout layoutPic, @NonNull LinearLayout layoutReturnReason,
      @NonNull RecyclerView recyclerView, @NonNull SwipeMenuLayout swipe,
      @NonNull TextView tvAssociatedOrder, @NonNull TextView tvDistributionChannel,
      @NonNull TextView tvGoodsNum, @NonNull TextView tvLogisticsName,
      @NonNull TextView tvLogisticsNum, @NonNull InputEditText tvNote,
      @NonNull TextView tvPackStockPosition, @NonNull InputEditText tvPhone,
      @NonNull TextView tvReturnReason, @NonNull InputEditText tvSendName,
      @NonNull TextView tvWarehouse) {
    this.rootView = rootView;
    this.btnLayout = btnLayout;
    this.btnToBottom = btnToBottom;
    this.btnToTop = btnToTop;
    this.ivTakePhone = ivTakePhone;
    this.layout_2 = layout;
    this.layoutDistributionChannel = layoutDistributionChannel;
    this.layoutMemo = layoutMemo;
    this.layoutPackStockPosition = layoutPackStockPosition;
    this.layoutPhone = layoutPhone;
    this.layoutPic = layoutPic;
    this.layoutReturnReason = layoutReturnReason;
    this.recyclerView = recyclerView;
    this.swipe = swipe;
    this.tvAssociatedOrder = tvAssociatedOrder;
    this.tvDistributionChannel = tvDistributionChannel;
    this.tvGoodsNum = tvGoodsNum;
    this.tvLogisticsName = tvLogisticsName;
    this.tvLogisticsNum = tvLogisticsNum;
    this.tvNote = tvNote;
    this.tvPackStockPosition = tvPackStockPosition;
    this.tvPhone = tvPhone;
    this.tvReturnReason = tvReturnReason;
    this.tvSendName = tvSendName;
    this.tvWarehouse = tvWarehouse;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemReturnRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: nothing is attached, and the root's XML layout params are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemReturnRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the returned view is the layout's own root, which bind
    // then casts to RelativeLayout. The parent only supplies layout params.
    View root = inflater.inflate(R.layout.dis_item_return_registration, parent, false);
    // A true flag with a null parent throws NullPointerException at addView, before any binding
    // happens.
    if (attachToParent) {
      parent.addView(root);
    }
    // If the view was attached, it is already in the parent, so a failure in bind leaves it there.
    return bind(root);
  }

  @NonNull
  public static DisItemReturnRegistrationBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    // Labeled block: id keeps the id of the lookup that failed. For example, if layout_pic is
    // missing, id is R.id.layout_pic when the block is left and the message names it, while
    // layout_return_reason and every later id are never searched.
    missingId: {
      id = R.id.btn_layout;
      // findViewById looks through the root and its descendants. A view of the wrong class under
      // this id throws ClassCastException at the assignment instead of reaching the null check.
      LinearLayout btnLayout = rootView.findViewById(id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.btn_to_bottom;
      ImageView btnToBottom = rootView.findViewById(id);
      if (btnToBottom == null) {
        break missingId;
      }

      id = R.id.btn_to_top;
      ImageView btnToTop = rootView.findViewById(id);
      if (btnToTop == null) {
        break missingId;
      }

      id = R.id.iv_take_phone;
      ImageView ivTakePhone = rootView.findViewById(id);
      if (ivTakePhone == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.layout_distribution_channel;
      LinearLayout layoutDistributionChannel = rootView.findViewById(id);
      if (layoutDistributionChannel == null) {
        break missingId;
      }

      id = R.id.layout_memo;
      LinearLayout layoutMemo = rootView.findViewById(id);
      if (layoutMemo == null) {
        break missingId;
      }

      id = R.id.layoutPackStockPosition;
      LinearLayout layoutPackStockPosition = rootView.findViewById(id);
      if (layoutPackStockPosition == null) {
        break missingId;
      }

      id = R.id.layout_phone;
      LinearLayout layoutPhone = rootView.findViewById(id);
      if (layoutPhone == null) {
        break missingId;
      }

      id = R.id.layout_pic;
      LinearLayout layoutPic = rootView.findViewById(id);
      if (layoutPic == null) {
        break missingId;
      }

      id = R.id.layout_return_reason;
      LinearLayout layoutReturnReason = rootView.findViewById(id);
      if (layoutReturnReason == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe;
      SwipeMenuLayout swipe = rootView.findViewById(id);
      if (swipe == null) {
        break missingId;
      }

      id = R.id.tv_associated_order;
      TextView tvAssociatedOrder = rootView.findViewById(id);
      if (tvAssociatedOrder == null) {
        break missingId;
      }

      id = R.id.tv_distribution_channel;
      TextView tvDistributionChannel = rootView.findViewById(id);
      if (tvDistributionChannel == null) {
        break missingId;
      }

      id = R.id.tv_goods_num;
      TextView tvGoodsNum = rootView.findViewById(id);
      if (tvGoodsNum == null) {
        break missingId;
      }

      id = R.id.tv_logistics_name;
      TextView tvLogisticsName = rootView.findViewById(id);
      if (tvLogisticsName == null) {
        break missingId;
      }

      id = R.id.tv_logistics_num;
      TextView tvLogisticsNum = rootView.findViewById(id);
      if (tvLogisticsNum == null) {
        break missingId;
      }

      id = R.id.tv_note;
      InputEditText tvNote = rootView.findViewById(id);
      if (tvNote == null) {
        break missingId;
      }

      id = R.id.tvPackStockPosition;
      TextView tvPackStockPosition = rootView.findViewById(id);
      if (tvPackStockPosition == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      InputEditText tvPhone = rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_return_reason;
      TextView tvReturnReason = rootView.findViewById(id);
      if (tvReturnReason == null) {
        break missingId;
      }

      id = R.id.tv_send_name;
      InputEditText tvSendName = rootView.findViewById(id);
      if (tvSendName == null) {
        break missingId;
      }

      id = R.id.tv_warehouse;
      TextView tvWarehouse = rootView.findViewById(id);
      if (tvWarehouse == null) {
        break missingId;
      }

      // Reached only when all 24 children were found. The cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new DisItemReturnRegistrationBinding((RelativeLayout) rootView, btnLayout, btnToBottom,
          btnToTop, ivTakePhone, layout, layoutDistributionChannel, layoutMemo,
          layoutPackStockPosition, layoutPhone, layoutPic, layoutReturnReason, recyclerView, swipe,
          tvAssociatedOrder, tvDistributionChannel, tvGoodsNum, tvLogisticsName, tvLogisticsNum,
          tvNote, tvPackStockPosition, tvPhone, tvReturnReason, tvSendName, tvWarehouse);
    }
    // getResourceName gives the id's package:type/entry form for the message. It throws
    // Resources.NotFoundException itself for an id these resources lack.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned on this path; the caller gets the exception instead.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
