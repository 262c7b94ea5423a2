/*
 * Holds typed references to the eleven views of the dis_item_shelf_task layout under its
 * LinearLayout root. Either inflate overload creates the layout and passes its root to bind. bind
 * looks up the views by id in a fixed order and constructs the binding only when all are present;
 * otherwise it throws a NullPointerException naming the first missing id.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

/**
 * As a ViewBinding, an instance can be handled by code that only needs getRoot.
 */
public final class DisItemShelfTaskBinding implements ViewBinding {
  /**
   * The root is private and returned by getRoot typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the only field typed RelativeLayout, so the view with id rl_time must be a
   * RelativeLayout or subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final RelativeLayout rlTime;

  @NonNull
  public final TextView tvArea;

  @NonNull
  public final TextView tvChannel;

  @NonNull
  public final TextView tvCreate;

  @NonNull
  public final TextView tvCreateTime;

  @NonNull
  public final TextView tvGoods;

  @NonNull
  public final TextView tvGoodsNum;

  @NonNull
  public final TextView tvOrder;

  @NonNull
  public final TextView tvPositionTotal;

  @NonNull
  public final TextView tvTaskNo;

  @NonNull
  public final TextView tvTaskStatus;

  /**
   * The constructor is private and is called only from bind after every view has been found
   * non-null.
   */
  private DisItemShelfTaskBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout rlTime,
      @NonNull TextView tvArea, @NonNull TextView tvChannel, @NonNull TextView tvCreate,
      @NonNull TextView tvCreateTime, @NonNull TextView tvGoods, @NonNull TextView tvGoodsNum,
      @NonNull TextView tvOrder, @NonNull TextView tvPositionTotal, @NonNull TextView tvTaskNo,
      @NonNull TextView tvTaskStatus) {
    this.rootView = rootView;
    this.rlTime = rlTime;
    this.tvArea = tvArea;
    this.tvChannel = tvChannel;
    this.tvCreate = tvCreate;
    this.tvCreateTime = tvCreateTime;
    this.tvGoods = tvGoods;
    this.tvGoodsNum = tvGoodsNum;
    this.tvOrder = tvOrder;
    this.tvPositionTotal = tvPositionTotal;
    this.tvTaskNo = tvTaskNo;
    this.tvTaskStatus = tvTaskStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemShelfTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout attributes on the root are not turned into LayoutParams at this
    // point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemShelfTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, so the returned view is always this layout's
    // root, as bind expects. parent is used only to build LayoutParams.
    View root = inflater.inflate(R.layout.dis_item_shelf_task, parent, false);
    // parent must not be null when attachToParent is true, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemShelfTaskBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the id of that view.
    int id;
    // Worked case: if tv_create_time is missing, rl_time through tv_create succeed, the fifth
    // lookup breaks with id equal to R.id.tv_create_time, and the last six are never searched.
    missingId: {
      id = R.id.rl_time;
      RelativeLayout rlTime = rootView.findViewById(id);
      if (rlTime == null) {
        break missingId;
      }

      id = R.id.tv_area;
      TextView tvArea = rootView.findViewById(id);
      if (tvArea == null) {
        break missingId;
      }

      id = R.id.tv_channel;
      TextView tvChannel = rootView.findViewById(id);
      if (tvChannel == null) {
        break missingId;
      }

      id = R.id.tv_create;
      TextView tvCreate = rootView.findViewById(id);
      if (tvCreate == null) {
        break missingId;
      }

      id = R.id.tv_create_time;
      TextView tvCreateTime = rootView.findViewById(id);
      if (tvCreateTime == null) {
        break missingId;
      }

      id = R.id.tv_goods;
      TextView tvGoods = rootView.findViewById(id);
      if (tvGoods == null) {
        break missingId;
      }

      id = R.id.tv_goods_num;
      TextView tvGoodsNum = rootView.findViewById(id);
      if (tvGoodsNum == null) {
        break missingId;
      }

      id = R.id.tv_order;
      TextView tvOrder = rootView.findViewById(id);
      if (tvOrder == null) {
        break missingId;
      }

      id = R.id.tv_position_total;
      TextView tvPositionTotal = rootView.findViewById(id);
      if (tvPositionTotal == null) {
        break missingId;
      }

      id = R.id.tv_task_no;
      TextView tvTaskNo = rootView.findViewById(id);
      if (tvTaskNo == null) {
        break missingId;
      }

      id = R.id.tv_task_status;
      TextView tvTaskStatus = rootView.findViewById(id);
      if (tvTaskStatus == null) {
        break missingId;
      }

      // This line runs only when all eleven views exist. The cast throws ClassCastException if the
      // bound view is not a LinearLayout.
      return new DisItemShelfTaskBinding((LinearLayout) rootView, rlTime, tvArea, tvChannel,
          tvCreate, tvCreateTime, tvGoods, tvGoodsNum, tvOrder, tvPositionTotal, tvTaskNo,
          tvTaskStatus);
    }
    // The resource name, in package:id/entry form, makes the exception message identify the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
