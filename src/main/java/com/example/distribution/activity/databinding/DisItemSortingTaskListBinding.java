/*
 * Binds the views of the dis_item_sorting_task_list layout, whose root is a RelativeLayout holding
 * a nested LinearLayout, a nested RelativeLayout and a row of text views, into one object with a
 * public field per view. inflate builds the view tree and hands it to bind, and bind can also be
 * called on a root inflated elsewhere. bind fetches all fifteen children by id in a fixed
 * sequence. It returns a binding only when each one is found; the first gap stops the sequence and
 * raises an exception that carries that view's resource name.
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

public final class DisItemSortingTaskListBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot as a RelativeLayout, matching the cast that bind
   * performs.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The field is named layout_2, but bind fills it from the view with id R.id.layout, so that is
   * the id to look for in the layout file.
   */
  @NonNull
  public final LinearLayout layout_2;

  /**
   * A RelativeLayout child, typed as such here; if its tag in the layout changes to another view
   * class, the declared type here must change with it.
   */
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
  public final TextView tvHandover;

  @NonNull
  public final TextView tvIsSameGoods;

  @NonNull
  public final TextView tvLogistics;

  @NonNull
  public final TextView tvOrder;

  @NonNull
  public final TextView tvOrderNum;

  @NonNull
  public final TextView tvPickCart;

  @NonNull
  public final TextView tvWaveCode;

  @NonNull
  public final TextView tvWaveType;

  private DisItemSortingTaskListBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layout2, @NonNull RelativeLayout rlTime, @NonNull TextView tvCreate,
      @NonNull TextView tvCreateTime, @NonNull TextView tvGoods, @NonNull TextView tvGoodsNum,
      @NonNull TextView tvGoodsType, @NonNull TextView tvHandover, @NonNull TextView tvIsSameGoods,
      @NonNull TextView tvLogistics, @NonNull TextView tvOrder, @NonNull TextView tvOrderNum,
      @NonNull TextView tvPickCart, @NonNull TextView tvWaveCode, @NonNull TextView tvWaveType) {
    this.rootView = rootView;
    this.layout_2 = layout2;
    this.rlTime = rlTime;
    this.tvCreate = tvCreate;
    this.tvCreateTime = tvCreateTime;
    this.tvGoods = tvGoods;
    this.tvGoodsNum = tvGoodsNum;
    this.tvGoodsType = tvGoodsType;
    this.tvHandover = tvHandover;
    this.tvIsSameGoods = tvIsSameGoods;
    this.tvLogistics = tvLogistics;
    this.tvOrder = tvOrder;
    this.tvOrderNum = tvOrderNum;
    this.tvPickCart = tvPickCart;
    this.tvWaveCode = tvWaveCode;
    this.tvWaveType = tvWaveType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemSortingTaskListBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root carries no container layout params and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemSortingTaskListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself; attaching is done by addView below, so a
    // true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.dis_item_sorting_task_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemSortingTaskListBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id left at the failing resource, which the
    // code after the block reports. Because the lookups run in order, the earliest missing id in
    // this sequence is the one named.
    missingId: {
      // Note that this lookup uses R.id.layout even though the field it fills is called layout_2.
      id = R.id.layout;
      LinearLayout layout2 = rootView.findViewById(id);
      if (layout2 == null) {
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

      id = R.id.tv_handover;
      TextView tvHandover = rootView.findViewById(id);
      if (tvHandover == null) {
        break missingId;
      }

      id = R.id.tv_is_same_goods;
      TextView tvIsSameGoods = rootView.findViewById(id);
      if (tvIsSameGoods == null) {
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

      id = R.id.tv_pick_cart;
      TextView tvPickCart = rootView.findViewById(id);
      if (tvPickCart == null) {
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

      // Casts the root to RelativeLayout; a layout whose root is a different class throws
      // ClassCastException here instead of the missing-view exception.
      return new DisItemSortingTaskListBinding((RelativeLayout) rootView, layout2, rlTime, tvCreate,
          tvCreateTime, tvGoods, tvGoodsNum, tvGoodsType, tvHandover, tvIsSameGoods, tvLogistics,
          tvOrder, tvOrderNum, tvPickCart, tvWaveCode, tvWaveType);
    }
    // For instance, a layout lacking tv_pick_cart stops the sequence with id equal to
    // R.id.tv_pick_cart, and the message ends with that id's qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
