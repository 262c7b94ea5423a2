/*
 * Binds the views of the dis_activity_wave_all_goods layout to typed fields: two buttons, a check
 * box, a RecyclerView, two image views, several row containers and the text views inside them.
 * Both inflate overloads create the view tree from that layout and pass its root to bind, which
 * can also be called directly on an existing root. bind looks up nineteen children by id in a
 * fixed order, stops at the first one that is absent and throws NullPointerException naming it;
 * otherwise it builds the object. layout_2 is never looked up: it is the root LinearLayout itself,
 * so it and getRoot return the same view.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisActivityWaveAllGoodsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btConfirm;

  @NonNull
  public final AppCompatButton btnCheckLackGoods;

  @NonNull
  public final CheckBox cbPositionSort;

  @NonNull
  public final RecyclerView disRecycleview;

  @NonNull
  public final ImageView ivHide;

  @NonNull
  public final ImageView ivShow;

  /**
   * Holds the root view rather than a separate child; bind casts the root and stores it here
   * without any findViewById call.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final LinearLayout layoutCurrent;

  @NonNull
  public final LinearLayout liConsolidationSlots;

  @NonNull
  public final LinearLayout liOrderCount;

  @NonNull
  public final LinearLayout liPassage;

  @NonNull
  public final LinearLayout liRuleName;

  @NonNull
  public final LinearLayout llLogisticsCompany;

  @NonNull
  public final TextView tvConsolidationSlots;

  @NonNull
  public final TextView tvLackTag;

  @NonNull
  public final TextView tvLogisticsCompany;

  @NonNull
  public final TextView tvOrderCount;

  @NonNull
  public final TextView tvPassage;

  @NonNull
  public final TextView tvRuleName;

  @NonNull
  public final TextView tvWaveNo;

  /**
   * Private so every instance comes from bind with all references already checked; rootView and
   * layout2 receive the same object.
   */
  private DisActivityWaveAllGoodsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btConfirm, @NonNull AppCompatButton btnCheckLackGoods,
      @NonNull CheckBox cbPositionSort, @NonNull RecyclerView disRecycleview, @NonNull ImageView ivHide,
      @NonNull ImageView ivShow, @NonNull LinearLayout layout2,
      @NonNull LinearLayout layoutCurrent, @NonNull LinearLayout liConsolidationSlots,
      @NonNull LinearLayout liOrderCount, @NonNull LinearLayout liPassage,
      @NonNull LinearLayout liRuleName, @NonNull LinearLayout llLogisticsCompany,
      @NonNull TextView tvConsolidationSlots, @NonNull TextView tvLackTag,
      @NonNull TextView tvLogisticsCompany, @NonNull TextView tvOrderCount,
      @NonNull TextView tvPassage, @NonNull TextView tvRuleName, @NonNull TextView tvWaveNo) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.btnCheckLackGoods = btnCheckLackGoods;
    this.cbPositionSort = cbPositionSort;
    this.disRecycleview = disRecycleview;
    this.ivHide = ivHide;
    this.ivShow = ivShow;
    this.layout_2 = layout2;
    this.layoutCurrent = layoutCurrent;
    this.liConsolidationSlots = liConsolidationSlots;
    this.liOrderCount = liOrderCount;
    this.liPassage = liPassage;
    this.liRuleName = liRuleName;
    this.llLogisticsCompany = llLogisticsCompany;
    this.tvConsolidationSlots = tvConsolidationSlots;
    this.tvLackTag = tvLackTag;
    this.tvLogisticsCompany = tvLogisticsCompany;
    this.tvOrderCount = tvOrderCount;
    this.tvPassage = tvPassage;
    this.tvRuleName = tvRuleName;
    this.tvWaveNo = tvWaveNo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivityWaveAllGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and the root's XML layout parameters are
    // not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityWaveAllGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root, not the parent. The parent only
    // supplies layout parameters, and the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.dis_activity_wave_all_goods, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, so a parent must then be provided.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityWaveAllGoodsBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block and is reported by its resource name.
    int id;
    // The order of lookups decides which id is reported: if bt_confirm and tv_wave_no are both
    // absent, only bt_confirm is named.
    missingId: {
      id = R.id.bt_confirm;
      AppCompatButton btConfirm = rootView.findViewById(id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.btn_check_lack_goods;
      AppCompatButton btnCheckLackGoods = rootView.findViewById(id);
      if (btnCheckLackGoods == null) {
        break missingId;
      }

      id = R.id.cb_position_sort;
      CheckBox cbPositionSort = rootView.findViewById(id);
      if (cbPositionSort == null) {
        break missingId;
      }

      id = R.id.dis_recycleview;
      RecyclerView disRecycleview = rootView.findViewById(id);
      if (disRecycleview == null) {
        break missingId;
      }

      id = R.id.iv_hide;
      ImageView ivHide = rootView.findViewById(id);
      if (ivHide == null) {
        break missingId;
      }

      id = R.id.iv_show;
      ImageView ivShow = rootView.findViewById(id);
      if (ivShow == null) {
        break missingId;
      }

      // The root is cast and reused for layout_2 instead of searched for. If the root is not a
      // LinearLayout, this cast throws ClassCastException after the first six lookups have passed
      // and before the remaining ones run.
      LinearLayout layout2 = (LinearLayout) rootView;

      id = R.id.layout_current;
      LinearLayout layoutCurrent = rootView.findViewById(id);
      if (layoutCurrent == null) {
        break missingId;
      }

      id = R.id.li_consolidation_slots;
      LinearLayout liConsolidationSlots = rootView.findViewById(id);
      if (liConsolidationSlots == null) {
        break missingId;
      }

      id = R.id.li_order_count;
      LinearLayout liOrderCount = rootView.findViewById(id);
      if (liOrderCount == null) {
        break missingId;
      }

      id = R.id.li_passage;
      LinearLayout liPassage = rootView.findViewById(id);
      if (liPassage == null) {
        break missingId;
      }

      id = R.id.li_rule_name;
      LinearLayout liRuleName = rootView.findViewById(id);
      if (liRuleName == null) {
        break missingId;
      }

      id = R.id.ll_logistics_company;
      LinearLayout llLogisticsCompany = rootView.findViewById(id);
      if (llLogisticsCompany == null) {
        break missingId;
      }

      id = R.id.tv_consolidation_slots;
      TextView tvConsolidationSlots = rootView.findViewById(id);
      if (tvConsolidationSlots == null) {
        break missingId;
      }

      id = R.id.tv_lack_tag;
      TextView tvLackTag = rootView.findViewById(id);
      if (tvLackTag == null) {
        break missingId;
      }

      id = R.id.tv_logistics_company;
      TextView tvLogisticsCompany = rootView.findViewById(id);
      if (tvLogisticsCompany == null) {
        break missingId;
      }

      id = R.id.tv_order_count;
      TextView tvOrderCount = rootView.findViewById(id);
      if (tvOrderCount == null) {
        break missingId;
      }

      id = R.id.tv_passage;
      TextView tvPassage = rootView.findViewById(id);
      if (tvPassage == null) {
        break missingId;
      }

      id = R.id.tv_rule_name;
      TextView tvRuleName = rootView.findViewById(id);
      if (tvRuleName == null) {
        break missingId;
      }

      id = R.id.tv_wave_no;
      TextView tvWaveNo = rootView.findViewById(id);
      if (tvWaveNo == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeed; the root is cast again for the rootView
      // field, so getRoot and layout_2 share one view.
      return new DisActivityWaveAllGoodsBinding((LinearLayout) rootView, btConfirm, btnCheckLackGoods,
          cbPositionSort, disRecycleview, ivHide, ivShow, layout2, layoutCurrent,
          liConsolidationSlots, liOrderCount, liPassage, liRuleName, llLogisticsCompany,
          tvConsolidationSlots, tvLackTag, tvLogisticsCompany, tvOrderCount, tvPassage, tvRuleName,
          tvWaveNo);
    }
    // getResourceName turns the stored numeric id into its full name; a missing tv_lack_tag, for
    // example, yields a message ending in id/tv_lack_tag.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
