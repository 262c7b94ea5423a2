/*
 * Binds the dis_item_wave_task layout's views to typed fields for code that fills in a wave task
 * item. inflate inflates the layout and hands it to bind, which looks up each view by id in a
 * fixed order; a missing required view makes bind throw a NullPointerException naming that id.
 * tv_rel_no is the one view that is not checked: bind stores whatever findViewById returns, so
 * tvRelNo may be null while every other field is non-null. The root is kept as a plain View and
 * never cast, so the layout's root may be any view type.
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

public final class DisItemWaveTaskBinding implements ViewBinding {
  /**
   * Kept as View: bind stores rootView without a cast, so getRoot returns whatever view type the
   * layout's root has.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView goodsKind;

  @NonNull
  public final TextView memo;

  @NonNull
  public final LinearLayout memoLayout;

  @NonNull
  public final TextView ownerName;

  @NonNull
  public final RelativeLayout rlTime;

  @NonNull
  public final TextView tvAssignor;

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

  /**
   * Null when the bound layout has no tv_rel_no view, so every caller must check it before use.
   */
  @Nullable
  public final TextView tvRelNo;

  @NonNull
  public final TextView tvWaveCode;

  @NonNull
  public final TextView tvWaveType;

  /**
   * Only bind calls this constructor, after checking every argument except tvRelNo for null.
   */
  private DisItemWaveTaskBinding(@NonNull View rootView, @NonNull TextView goodsKind,
      @NonNull TextView memo, @NonNull LinearLayout memoLayout, @NonNull TextView ownerName,
      @NonNull RelativeLayout rlTime, @NonNull TextView tvAssignor, @NonNull TextView tvCreate,
      @NonNull TextView tvCreateTime, @NonNull TextView tvGoods, @NonNull TextView tvGoodsNum,
      @NonNull TextView tvGoodsType, @NonNull TextView tvHandover, @NonNull TextView tvIsSameGoods,
      @NonNull TextView tvLogistics, @NonNull TextView tvOrder, @NonNull TextView tvOrderNum,
      @NonNull TextView tvPickCart, @Nullable TextView tvRelNo, @NonNull TextView tvWaveCode,
      @NonNull TextView tvWaveType) {
    this.rootView = rootView;
    this.goodsKind = goodsKind;
    this.memo = memo;
    this.memoLayout = memoLayout;
    this.ownerName = ownerName;
    this.rlTime = rlTime;
    this.tvAssignor = tvAssignor;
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
    this.tvRelNo = tvRelNo;
    this.tvWaveCode = tvWaveCode;
    this.tvWaveType = tvWaveType;
  }

  /**
   * Returns the root as View, not a narrower type, matching the uncast root that bind stores.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemWaveTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemWaveTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done below so that root is the
    // item view rather than the parent, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dis_item_wave_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemWaveTaskBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Labeled block: a null lookup breaks out with id holding that view's id, which reaches the
    // exception after the block. The order below decides which missing view is reported when
    // several are absent.
    missingId: {
      id = R.id.goodsKind;
      TextView goodsKind = (TextView) rootView.findViewById(id);
      if (goodsKind == null) {
        break missingId;
      }

      id = R.id.memo;
      TextView memo = (TextView) rootView.findViewById(id);
      if (memo == null) {
        break missingId;
      }

      id = R.id.memoLayout;
      // If memoLayout is a different view type in the layout, the cast fails with
      // ClassCastException before the null check runs.
      LinearLayout memoLayout = (LinearLayout) rootView.findViewById(id);
      if (memoLayout == null) {
        break missingId;
      }

      id = R.id.ownerName;
      TextView ownerName = (TextView) rootView.findViewById(id);
      if (ownerName == null) {
        break missingId;
      }

      id = R.id.rl_time;
      RelativeLayout rlTime = (RelativeLayout) rootView.findViewById(id);
      if (rlTime == null) {
        break missingId;
      }

      id = R.id.tvAssignor;
      TextView tvAssignor = (TextView) rootView.findViewById(id);
      if (tvAssignor == null) {
        break missingId;
      }

      id = R.id.tv_create;
      TextView tvCreate = (TextView) rootView.findViewById(id);
      if (tvCreate == null) {
        break missingId;
      }

      id = R.id.tv_create_time;
      TextView tvCreateTime = (TextView) rootView.findViewById(id);
      if (tvCreateTime == null) {
        break missingId;
      }

      id = R.id.tv_goods;
      TextView tvGoods = (TextView) rootView.findViewById(id);
      if (tvGoods == null) {
        break missingId;
      }

      id = R.id.tv_goods_num;
      TextView tvGoodsNum = (TextView) rootView.findViewById(id);
      if (tvGoodsNum == null) {
        break missingId;
      }

      id = R.id.tv_goods_type;
      TextView tvGoodsType = (TextView) rootView.findViewById(id);
      if (tvGoodsType == null) {
        break missingId;
      }

      id = R.id.tv_handover;
      TextView tvHandover = (TextView) rootView.findViewById(id);
      if (tvHandover == null) {
        break missingId;
      }

      id = R.id.tv_is_same_goods;
      TextView tvIsSameGoods = (TextView) rootView.findViewById(id);
      if (tvIsSameGoods == null) {
        break missingId;
      }

      id = R.id.tv_logistics;
      TextView tvLogistics = (TextView) rootView.findViewById(id);
      if (tvLogistics == null) {
        break missingId;
      }

      id = R.id.tv_order;
      TextView tvOrder = (TextView) rootView.findViewById(id);
      if (tvOrder == null) {
        break missingId;
      }

      id = R.id.tv_order_num;
      TextView tvOrderNum = (TextView) rootView.findViewById(id);
      if (tvOrderNum == null) {
        break missingId;
      }

      id = R.id.tv_pick_cart;
      TextView tvPickCart = (TextView) rootView.findViewById(id);
      if (tvPickCart == null) {
        break missingId;
      }

      // Optional view: not present in every layout variant.
      TextView tvRelNo = (TextView) rootView.findViewById(R.id.tv_rel_no);

      // id is not set for tv_rel_no, so a missing tv_rel_no never reaches the exception. A failure
      // here or later still reports its own id because each step sets id first.
      id = R.id.tv_wave_code;
      TextView tvWaveCode = (TextView) rootView.findViewById(id);
      if (tvWaveCode == null) {
        break missingId;
      }

      id = R.id.tv_wave_type;
      TextView tvWaveType = (TextView) rootView.findViewById(id);
      if (tvWaveType == null) {
        break missingId;
      }

      // rootView is passed uncast and tvRelNo may be null; all other arguments were checked above.
      return new DisItemWaveTaskBinding(rootView, goodsKind, memo, memoLayout, ownerName, rlTime,
          tvAssignor, tvCreate, tvCreateTime, tvGoods, tvGoodsNum, tvGoodsType, tvHandover,
          tvIsSameGoods, tvLogistics, tvOrder, tvOrderNum, tvPickCart, tvRelNo, tvWaveCode,
          tvWaveType);
    }
    // Builds the message from the resource name of the failing id. For example, a layout without
    // tv_wave_type reports that entry name rather than the number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
