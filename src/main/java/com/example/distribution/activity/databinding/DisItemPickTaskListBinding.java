/*
 * Binds the dis_item_pick_task_list layout to typed fields with a RelativeLayout root. The inflate
 * overloads produce the view tree and delegate to bind. bind resolves a checkbox, two
 * LinearLayouts, an inner RelativeLayout and the text views in a fixed order. A single absent view
 * aborts construction with an exception naming its ID, so a returned binding never holds a missing
 * view. Apart from the root, the fields are public and final, so holders read them directly after
 * binding.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisItemPickTaskListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final RelativeLayout layout_2;

  @NonNull
  public final LinearLayout memoLayout;

  @NonNull
  public final TextView memoTv;

  @NonNull
  public final LinearLayout orderLayout;

  @NonNull
  public final TextView relNo;

  @NonNull
  public final RelativeLayout rlTime;

  @NonNull
  public final TextView tvCreate;

  @NonNull
  public final TextView tvCreateTime;

  @NonNull
  public final TextView tvGoods;

  @NonNull
  public final TextView tvGoodsNum;

  @NonNull
  public final TextView tvGoodsType;

  @NonNull
  public final TextView tvLogistics;

  @NonNull
  public final TextView tvOrder;

  @NonNull
  public final TextView tvOrderNum;

  @NonNull
  public final TextView tvWaveCode;

  @NonNull
  public final TextView tvWaveType;

  /**
   * Reachable only from bind; every argument arrives already checked against null.
   */
  private DisItemPickTaskListBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox checkBox,
      @NonNull RelativeLayout layout2, @NonNull LinearLayout memoLayout, @NonNull TextView memoTv,
      @NonNull LinearLayout orderLayout, @NonNull TextView relNo, @NonNull RelativeLayout rlTime,
      @NonNull TextView tvCreate, @NonNull TextView tvCreateTime, @NonNull TextView tvGoods,
      @NonNull TextView tvGoodsNum, @NonNull TextView tvGoodsType, @NonNull TextView tvLogistics,
      @NonNull TextView tvOrder, @NonNull TextView tvOrderNum, @NonNull TextView tvWaveCode,
      @NonNull TextView tvWaveType) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.layout_2 = layout2;
    this.memoLayout = memoLayout;
    this.memoTv = memoTv;
    this.orderLayout = orderLayout;
    this.relNo = relNo;
    this.rlTime = rlTime;
    this.tvCreate = tvCreate;
    this.tvCreateTime = tvCreateTime;
    this.tvGoods = tvGoods;
    this.tvGoodsNum = tvGoodsNum;
    this.tvGoodsType = tvGoodsType;
    this.tvLogistics = tvLogistics;
    this.tvOrder = tvOrder;
    this.tvOrderNum = tvOrderNum;
    this.tvWaveCode = tvWaveCode;
    this.tvWaveType = tvWaveType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemPickTaskListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemPickTaskListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dis_item_pick_task_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing ID throws only once the row is already in parent.
    return bind(root);
  }

  @NonNull
  public static DisItemPickTaskListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the first missing one is named in the exception.
    int id;
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      // Placed after the checkBox check, so a root lacking checkBox reports that ID even when the
      // root type is also wrong.
      RelativeLayout layout2 = (RelativeLayout) rootView;

      id = R.id.memoLayout;
      LinearLayout memoLayout = rootView.findViewById(id);
      if (memoLayout == null) {
        break missingId;
      }

      id = R.id.memoTv;
      TextView memoTv = rootView.findViewById(id);
      if (memoTv == null) {
        break missingId;
      }

      id = R.id.orderLayout;
      LinearLayout orderLayout = rootView.findViewById(id);
      if (orderLayout == null) {
        break missingId;
      }

      id = R.id.relNo;
      TextView relNo = rootView.findViewById(id);
      if (relNo == null) {
        break missingId;
      }

      id = R.id.rl_time;
      RelativeLayout rlTime = rootView.findViewById(id);
      if (rlTime == null) {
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

      id = R.id.tv_goods_type;
      TextView tvGoodsType = rootView.findViewById(id);
      if (tvGoodsType == null) {
        break missingId;
      }

      id = R.id.tv_logistics;
      TextView tvLogistics = rootView.findViewById(id);
      if (tvLogistics == null) {
        break missingId;
      }

      id = R.id.tv_order;
      TextView tvOrder = rootView.findViewById(id);
      if (tvOrder == null) {
        break missingId;
      }

      id = R.id.tv_order_num;
      TextView tvOrderNum = rootView.findViewById(id);
      if (tvOrderNum == null) {
        break missingId;
      }

      id = R.id.tv_wave_code;
      TextView tvWaveCode = rootView.findViewById(id);
      if (tvWaveCode == null) {
        break missingId;
      }

      id = R.id.tv_wave_type;
      TextView tvWaveType = rootView.findViewById(id);
      if (tvWaveType == null) {
        break missingId;
      }

      return new DisItemPickTaskListBinding((RelativeLayout) rootView, checkBox, layout2,
          memoLayout, memoTv, orderLayout, relNo, rlTime, tvCreate, tvCreateTime, tvGoods,
          tvGoodsNum, tvGoodsType, tvLogistics, tvOrder, tvOrderNum, tvWaveCode, tvWaveType);
    }
    // Only a break reaches here. id still holds the failed lookup, and getResourceName maps it to
    // a readable name; for example, a missing memoTv gives a message ending in id/memoTv.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException, not a checked exception, so callers need no throws clause; a layout
    // and binding that disagree fail at the first bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
