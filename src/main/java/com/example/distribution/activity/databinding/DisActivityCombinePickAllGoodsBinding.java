/*
 * Binds the combined picking "all goods" layout to typed fields. These are a confirm button, a
 * list, two image views, several LinearLayout sections and six text views. The inflate overloads
 * inflate the layout and pass its root to bind. bind looks up each required id in a fixed order
 * and throws a NullPointerException naming the first one it cannot find. The field for the
 * "layout" id is not looked up at all but taken from the root view itself.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisActivityCombinePickAllGoodsBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AppCompatButton btConfirm;

  public final RecyclerView disRecycleview;

  public final ImageView ivHide;

  public final ImageView ivShow;

  /**
   * Set from the root view inside bind, so it is the same object that getRoot returns.
   */
  public final LinearLayout layout_2;

  public final LinearLayout liPassage;

  public final LinearLayout llGoods;

  public final LinearLayout llLogisticsCompany;

  public final LinearLayout llOrder;

  public final TextView tvGoodsNum;

  public final TextView tvGoodsType;

  public final TextView tvLogisticsCompany;

  public final TextView tvOrderNum;

  public final TextView tvOrderType;

  public final TextView tvPassage;

  /**
   * Private. bind calls it only after every lookup succeeds, so no field here is ever null.
   */
  private DisActivityCombinePickAllGoodsBinding(LinearLayout rootView,
      AppCompatButton btConfirm, RecyclerView disRecycleview,
      ImageView ivHide, ImageView ivShow, LinearLayout layout,
      LinearLayout liPassage, LinearLayout llGoods,
      LinearLayout llLogisticsCompany, LinearLayout llOrder,
      TextView tvGoodsNum, TextView tvGoodsType,
      TextView tvLogisticsCompany, TextView tvOrderNum,
      TextView tvOrderType, TextView tvPassage) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.disRecycleview = disRecycleview;
    this.ivHide = ivHide;
    this.ivShow = ivShow;
    this.layout_2 = layout;
    this.liPassage = liPassage;
    this.llGoods = llGoods;
    this.llLogisticsCompany = llLogisticsCompany;
    this.llOrder = llOrder;
    this.tvGoodsNum = tvGoodsNum;
    this.tvGoodsType = tvGoodsType;
    this.tvLogisticsCompany = tvLogisticsCompany;
    this.tvOrderNum = tvOrderNum;
    this.tvOrderType = tvOrderType;
    this.tvPassage = tvPassage;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DisActivityCombinePickAllGoodsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent false so the root is always returned. If attachToParent is true,
   * it is added to parent afterwards, which requires a non-null parent.
   */
  public static DisActivityCombinePickAllGoodsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dis_activity_combine_pick_all_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup sets id before calling findViewById, which is what lets the error path report the
   * id that failed. Ids checked after a failure are never reached.
   */
  public static DisActivityCombinePickAllGoodsBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.bt_confirm;
      // The cast throws ClassCastException if a view with this id exists but is not an
      // AppCompatButton.
      AppCompatButton btConfirm = (AppCompatButton) rootView.findViewById(id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.dis_recycleview;
      RecyclerView disRecycleview = (RecyclerView) rootView.findViewById(id);
      if (disRecycleview == null) {
        break missingId;
      }

      id = R.id.iv_hide;
      ImageView ivHide = (ImageView) rootView.findViewById(id);
      if (ivHide == null) {
        break missingId;
      }

      id = R.id.iv_show;
      ImageView ivShow = (ImageView) rootView.findViewById(id);
      if (ivShow == null) {
        break missingId;
      }

      // The root view itself carries the "layout" id
      LinearLayout layout = (LinearLayout) rootView;

      // Because the layout step left id untouched, id is set again here so a failure reports
      // li_passage rather than iv_show.
      id = R.id.li_passage;
      LinearLayout liPassage = (LinearLayout) rootView.findViewById(id);
      if (liPassage == null) {
        break missingId;
      }

      id = R.id.ll_goods;
      LinearLayout llGoods = (LinearLayout) rootView.findViewById(id);
      if (llGoods == null) {
        break missingId;
      }

      id = R.id.ll_logistics_company;
      LinearLayout llLogisticsCompany = (LinearLayout) rootView.findViewById(id);
      if (llLogisticsCompany == null) {
        break missingId;
      }

      id = R.id.ll_order;
      LinearLayout llOrder = (LinearLayout) rootView.findViewById(id);
      if (llOrder == null) {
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

      id = R.id.tv_logistics_company;
      TextView tvLogisticsCompany = (TextView) rootView.findViewById(id);
      if (tvLogisticsCompany == null) {
        break missingId;
      }

      id = R.id.tv_order_num;
      TextView tvOrderNum = (TextView) rootView.findViewById(id);
      if (tvOrderNum == null) {
        break missingId;
      }

      id = R.id.tv_order_type;
      TextView tvOrderType = (TextView) rootView.findViewById(id);
      if (tvOrderType == null) {
        break missingId;
      }

      id = R.id.tv_passage;
      TextView tvPassage = (TextView) rootView.findViewById(id);
      if (tvPassage == null) {
        break missingId;
      }

      // rootView is passed twice: once as the root and once as layout. Both hold the same
      // reference.
      return new DisActivityCombinePickAllGoodsBinding((LinearLayout) rootView, btConfirm,
          disRecycleview, ivHide, ivShow, layout, liPassage, llGoods, llLogisticsCompany, llOrder,
          tvGoodsNum, tvGoodsType, tvLogisticsCompany, tvOrderNum, tvOrderType, tvPassage);
    }
    // Reached only through a break, and turns the failing id into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
