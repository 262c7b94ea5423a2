/*
 * Gives typed access to the 36 required child views of the dis_item_wave_pick layout, whose root
 * is a RelativeLayout. inflate builds the view tree, optionally adds it to a parent, and hands it
 * to bind. bind looks up every child by ID in a fixed order inside a labeled block and leaves the
 * block at the first child it cannot find. The id variable shared by all steps then names that
 * view in the thrown NullPointerException. When all lookups succeed, the private constructor
 * stores the views in public final fields that stay fixed for the life of the holder.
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
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.MaxHeightRecyclerView;

public final class DisItemWavePickBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind fills it by casting the view it was given
   * to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancelOrderCount;

  /**
   * Both state images are required lookups, so the layout must contain each of them or bind
   * throws.
   */
  @NonNull
  public final ImageView ivWaveStateMany;

  @NonNull
  public final ImageView ivWaveStateSingle;

  /**
   * Filled from the view with ID layout, so the field name and the ID differ here.
   */
  @NonNull
  public final LinearLayout layout_2;

  /**
   * Like cancelOrderCount, its ID is written in camel case, and the lookup uses R.id.marksMore
   * exactly as written.
   */
  @NonNull
  public final TextView marksMore;

  /**
   * Typed as MaxHeightRecyclerView, so the view with ID recyclerView must be that class or a
   * subclass; a plain RecyclerView there fails the implicit cast in bind at run time.
   */
  @NonNull
  public final MaxHeightRecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlArea;

  @NonNull
  public final RelativeLayout rlMark;

  @NonNull
  public final RelativeLayout rlMaterialsSummary;

  @NonNull
  public final RelativeLayout rlOwner;

  @NonNull
  public final RelativeLayout rlStrategy;

  @NonNull
  public final RelativeLayout rlTime;

  @NonNull
  public final LinearLayout shopNameLayout;

  @NonNull
  public final TextView tvArea;

  @NonNull
  public final TextView tvAreaTag;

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
  public final TextView tvMark;

  @NonNull
  public final TextView tvMaterialsSummary;

  @NonNull
  public final TextView tvOrder;

  @NonNull
  public final TextView tvOrderNum;

  @NonNull
  public final TextView tvOwner;

  @NonNull
  public final TextView tvOwnerName;

  @NonNull
  public final TextView tvPickCart;

  @NonNull
  public final TextView tvSummary;

  @NonNull
  public final TextView tvWaveCode;

  @NonNull
  public final TextView tvWaveShopName;

  @NonNull
  public final TextView tvWaveTactics;

  @NonNull
  public final TextView tvWaveTacticsDes;

  @NonNull
  public final TextView tvWaveType;

  /**
   * Private so that instances come only from bind, which passes only non-null views. The parameter
   * order must match the argument order in bind, because many neighbouring parameters share the
   * TextView type and a swap would compile but wire the wrong views.
   */
  private DisItemWavePickBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cancelOrderCount, @NonNull ImageView ivWaveStateMany,
      @NonNull ImageView ivWaveStateSingle, @NonNull LinearLayout layout2,
      @NonNull TextView marksMore, @NonNull MaxHeightRecyclerView recyclerView,
      @NonNull RelativeLayout rlArea, @NonNull RelativeLayout rlMark,
      @NonNull RelativeLayout rlMaterialsSummary, @NonNull RelativeLayout rlOwner,
      @NonNull RelativeLayout rlStrategy, @NonNull RelativeLayout rlTime,
      @NonNull LinearLayout shopNameLayout, @NonNull TextView tvArea, @NonNull TextView tvAreaTag,
      @NonNull TextView tvCreate, @NonNull TextView tvCreateTime, @NonNull TextView tvGoods,
      @NonNull TextView tvGoodsNum, @NonNull TextView tvGoodsType, @NonNull TextView tvHandover,
      @NonNull TextView tvIsSameGoods, @NonNull TextView tvLogistics, @NonNull TextView tvMark,
      @NonNull TextView tvMaterialsSummary, @NonNull TextView tvOrder, @NonNull TextView tvOrderNum,
      @NonNull TextView tvOwner, @NonNull TextView tvOwnerName, @NonNull TextView tvPickCart,
      @NonNull TextView tvSummary, @NonNull TextView tvWaveCode, @NonNull TextView tvWaveShopName,
      @NonNull TextView tvWaveTactics, @NonNull TextView tvWaveTacticsDes,
      @NonNull TextView tvWaveType) {
    // Each field is final and assigned once here, so a holder always points at exactly the views
    // bind found.
    this.rootView = rootView;
    this.cancelOrderCount = cancelOrderCount;
    this.ivWaveStateMany = ivWaveStateMany;
    this.ivWaveStateSingle = ivWaveStateSingle;
    this.layout_2 = layout2;
    this.marksMore = marksMore;
    this.recyclerView = recyclerView;
    this.rlArea = rlArea;
    this.rlMark = rlMark;
    this.rlMaterialsSummary = rlMaterialsSummary;
    this.rlOwner = rlOwner;
    this.rlStrategy = rlStrategy;
    this.rlTime = rlTime;
    this.shopNameLayout = shopNameLayout;
    this.tvArea = tvArea;
    this.tvAreaTag = tvAreaTag;
    this.tvCreate = tvCreate;
    this.tvCreateTime = tvCreateTime;
    this.tvGoods = tvGoods;
    this.tvGoodsNum = tvGoodsNum;
    this.tvGoodsType = tvGoodsType;
    this.tvHandover = tvHandover;
    this.tvIsSameGoods = tvIsSameGoods;
    this.tvLogistics = tvLogistics;
    this.tvMark = tvMark;
    this.tvMaterialsSummary = tvMaterialsSummary;
    this.tvOrder = tvOrder;
    this.tvOrderNum = tvOrderNum;
    this.tvOwner = tvOwner;
    this.tvOwnerName = tvOwnerName;
    this.tvPickCart = tvPickCart;
    this.tvSummary = tvSummary;
    this.tvWaveCode = tvWaveCode;
    this.tvWaveShopName = tvWaveShopName;
    this.tvWaveTactics = tvWaveTactics;
    this.tvWaveTacticsDes = tvWaveTacticsDes;
    this.tvWaveType = tvWaveType;
  }

  /**
   * Meets the ViewBinding contract with the narrower RelativeLayout type, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemWavePickBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemWavePickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater uses parent only as the source of layout params. The
    // explicit addView below does the attach when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.dis_item_wave_pick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child throws even though the root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static DisItemWavePickBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its value survives a break and can be read by the
    // error path.
    int id;
    // Each step writes its ID to id before the lookup, so a break leaves id naming the first
    // absent view. For example, if rl_mark is missing but the seven views before it exist, the
    // block ends with id equal to R.id.rl_mark.
    missingId: {
      id = R.id.cancelOrderCount;
      TextView cancelOrderCount = rootView.findViewById(id);
      if (cancelOrderCount == null) {
        // A break skips every remaining lookup and the constructor call, jumping straight past the
        // block to the error path.
        break missingId;
      }

      id = R.id.iv_wave_state_many;
      ImageView ivWaveStateMany = rootView.findViewById(id);
      if (ivWaveStateMany == null) {
        break missingId;
      }

      id = R.id.iv_wave_state_single;
      ImageView ivWaveStateSingle = rootView.findViewById(id);
      if (ivWaveStateSingle == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout2 = rootView.findViewById(id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.marksMore;
      TextView marksMore = rootView.findViewById(id);
      if (marksMore == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      MaxHeightRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_area;
      RelativeLayout rlArea = rootView.findViewById(id);
      if (rlArea == null) {
        break missingId;
      }

      id = R.id.rl_mark;
      RelativeLayout rlMark = rootView.findViewById(id);
      if (rlMark == null) {
        break missingId;
      }

      id = R.id.rl_materials_summary;
      RelativeLayout rlMaterialsSummary = rootView.findViewById(id);
      if (rlMaterialsSummary == null) {
        break missingId;
      }

      id = R.id.rl_owner;
      RelativeLayout rlOwner = rootView.findViewById(id);
      if (rlOwner == null) {
        break missingId;
      }

      id = R.id.rl_strategy;
      RelativeLayout rlStrategy = rootView.findViewById(id);
      if (rlStrategy == null) {
        break missingId;
      }

      id = R.id.rl_time;
      RelativeLayout rlTime = rootView.findViewById(id);
      if (rlTime == null) {
        break missingId;
      }

      id = R.id.shop_name_layout;
      LinearLayout shopNameLayout = rootView.findViewById(id);
      if (shopNameLayout == null) {
        break missingId;
      }

      id = R.id.tv_area;
      TextView tvArea = rootView.findViewById(id);
      if (tvArea == null) {
        break missingId;
      }

      id = R.id.tv_area_tag;
      TextView tvAreaTag = rootView.findViewById(id);
      if (tvAreaTag == null) {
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

      id = R.id.tv_mark;
      TextView tvMark = rootView.findViewById(id);
      if (tvMark == null) {
        break missingId;
      }

      id = R.id.tv_materials_summary;
      TextView tvMaterialsSummary = rootView.findViewById(id);
      if (tvMaterialsSummary == null) {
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

      id = R.id.tv_owner;
      TextView tvOwner = rootView.findViewById(id);
      if (tvOwner == null) {
        break missingId;
      }

      id = R.id.tv_owner_name;
      TextView tvOwnerName = rootView.findViewById(id);
      if (tvOwnerName == null) {
        break missingId;
      }

      id = R.id.tv_pick_cart;
      TextView tvPickCart = rootView.findViewById(id);
      if (tvPickCart == null) {
        break missingId;
      }

      id = R.id.tv_summary;
      TextView tvSummary = rootView.findViewById(id);
      if (tvSummary == null) {
        break missingId;
      }

      id = R.id.tv_wave_code;
      TextView tvWaveCode = rootView.findViewById(id);
      if (tvWaveCode == null) {
        break missingId;
      }

      id = R.id.tv_wave_shop_name;
      TextView tvWaveShopName = rootView.findViewById(id);
      if (tvWaveShopName == null) {
        break missingId;
      }

      id = R.id.tv_wave_tactics;
      TextView tvWaveTactics = rootView.findViewById(id);
      if (tvWaveTactics == null) {
        break missingId;
      }

      id = R.id.tv_wave_tactics_des;
      TextView tvWaveTacticsDes = rootView.findViewById(id);
      if (tvWaveTacticsDes == null) {
        break missingId;
      }

      id = R.id.tv_wave_type;
      TextView tvWaveType = rootView.findViewById(id);
      if (tvWaveType == null) {
        break missingId;
      }

      // Reached only when all 36 lookups found a view. The root cast still throws
      // ClassCastException if the view passed to bind is not a RelativeLayout, even with every
      // child present.
      return new DisItemWavePickBinding((RelativeLayout) rootView, cancelOrderCount, ivWaveStateMany,
          ivWaveStateSingle, layout2, marksMore, recyclerView, rlArea, rlMark, rlMaterialsSummary,
          rlOwner, rlStrategy, rlTime, shopNameLayout, tvArea, tvAreaTag, tvCreate, tvCreateTime,
          tvGoods, tvGoodsNum, tvGoodsType, tvHandover, tvIsSameGoods, tvLogistics, tvMark,
          tvMaterialsSummary, tvOrder, tvOrderNum, tvOwner, tvOwnerName, tvPickCart, tvSummary,
          tvWaveCode, tvWaveShopName, tvWaveTactics, tvWaveTacticsDes, tvWaveType);
    }
    // Reachable only through a break, so id is the lookup that failed. getResourceName gives its
    // package:type/entry form for the message; for example, the name ends in id/tv_wave_type when
    // only that last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
