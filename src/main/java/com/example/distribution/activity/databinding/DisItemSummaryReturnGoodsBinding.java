/*
 * Gives typed access to the views of one inflated dis_item_summary_return_goods row, whose root
 * must be a SwipeMenuLayout. Both inflate overloads create the view and pass it to bind, which
 * finds each required child by id in a fixed order and then builds the instance through the
 * private constructor. If any child is absent, bind throws a NullPointerException naming the first
 * id it could not find, so every returned instance has all its fields set.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.SwipeMenuLayout;

public final class DisItemSummaryReturnGoodsBinding implements ViewBinding {
  /**
   * The inflated root; bind passes the same object as swipe, so getRoot() and swipe refer to one
   * SwipeMenuLayout.
   */
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final TextView delete;

  @NonNull
  public final SwipeMenuLayout swipe;

  @NonNull
  public final TextView tvErpNo;

  @NonNull
  public final TextView tvGoodsNum;

  @NonNull
  public final TextView tvLogisticNo;

  @NonNull
  public final TextView tvReturnReason;

  @NonNull
  public final TextView tvShippingTime;

  @NonNull
  public final TextView tvWarehouseName;

  @NonNull
  public final TextView tvWaveCode;

  @NonNull
  public final TextView tvWaveIndex;

  /**
   * Private, so bind is the only way to obtain an instance; the arguments are stored as given,
   * after bind has already rejected any missing view.
   */
  private DisItemSummaryReturnGoodsBinding(@NonNull SwipeMenuLayout rootView,
      @NonNull TextView delete, @NonNull SwipeMenuLayout swipe, @NonNull TextView tvErpNo,
      @NonNull TextView tvGoodsNum, @NonNull TextView tvLogisticNo,
      @NonNull TextView tvReturnReason, @NonNull TextView tvShippingTime,
      @NonNull TextView tvWarehouseName, @NonNull TextView tvWaveCode,
      @NonNull TextView tvWaveIndex) {
    this.rootView = rootView;
    this.delete = delete;
    this.swipe = swipe;
    this.tvErpNo = tvErpNo;
    this.tvGoodsNum = tvGoodsNum;
    this.tvLogisticNo = tvLogisticNo;
    this.tvReturnReason = tvReturnReason;
    this.tvShippingTime = tvShippingTime;
    this.tvWarehouseName = tvWarehouseName;
    this.tvWaveCode = tvWaveCode;
    this.tvWaveIndex = tvWaveIndex;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemSummaryReturnGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemSummaryReturnGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it; attachment is always
    // false here and is done by addView only when asked, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dis_item_summary_return_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemSummaryReturnGoodsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one ends the block and is reported.
    int id;
    // id lives outside the labeled block so that after a break it still holds the id last looked
    // up, which is the one reported below.
    missingId: {
      id = R.id.delete;
      TextView delete = rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      // swipe is the root itself rather than a child found by id; if the root is not a
      // SwipeMenuLayout this cast throws ClassCastException after delete was already found.
      SwipeMenuLayout swipe = (SwipeMenuLayout) rootView;

      id = R.id.tvErpNo;
      TextView tvErpNo = rootView.findViewById(id);
      if (tvErpNo == null) {
        break missingId;
      }

      id = R.id.tv_goods_num;
      TextView tvGoodsNum = rootView.findViewById(id);
      if (tvGoodsNum == null) {
        break missingId;
      }

      id = R.id.tvLogisticNo;
      TextView tvLogisticNo = rootView.findViewById(id);
      if (tvLogisticNo == null) {
        break missingId;
      }

      id = R.id.tvReturnReason;
      TextView tvReturnReason = rootView.findViewById(id);
      if (tvReturnReason == null) {
        break missingId;
      }

      id = R.id.tv_shipping_time;
      TextView tvShippingTime = rootView.findViewById(id);
      if (tvShippingTime == null) {
        break missingId;
      }

      id = R.id.tvWarehouseName;
      TextView tvWarehouseName = rootView.findViewById(id);
      if (tvWarehouseName == null) {
        break missingId;
      }

      id = R.id.tv_wave_code;
      TextView tvWaveCode = rootView.findViewById(id);
      if (tvWaveCode == null) {
        break missingId;
      }

      id = R.id.tv_wave_index;
      TextView tvWaveIndex = rootView.findViewById(id);
      if (tvWaveIndex == null) {
        break missingId;
      }

      return new DisItemSummaryReturnGoodsBinding((SwipeMenuLayout) rootView, delete, swipe,
          tvErpNo, tvGoodsNum, tvLogisticNo, tvReturnReason, tvShippingTime, tvWarehouseName,
          tvWaveCode, tvWaveIndex);
    }
    // For example, if tvLogisticNo is absent, delete, tvErpNo and tv_goods_num were found first,
    // id still equals R.id.tvLogisticNo, and getResourceName turns it into the qualified name
    // placed in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
