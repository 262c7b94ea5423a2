/*
 * Gives typed access to the views of the dis_activity_new_picking layout, whose root is a
 * RelativeLayout. Callers inflate it through either overload or pass an inflated root to bind, and
 * both paths return one immutable holder. bind looks up 22 children by id in declaration order and
 * reuses the root itself for layout_2. The first lookup that returns null ends the search, and the
 * method throws an exception carrying that view's resource name. Several app-specific widget types
 * sit among the standard ones, so each lookup also fixes the class the layout must use for that
 * id.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;
import com.google.android.material.tabs.TabLayout;

import df.jky.pda.common.widget.NoSlidingViewpager;
import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.widget.ScanEditText;

/**
 * Every field is final and set only through bind, so a constructed instance never holds a null
 * view.
 */
public final class DisActivityNewPickingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnPickOk;

  @NonNull
  public final ScanEditText edtGoodsBarcode;

  @NonNull
  public final ImageView icMore;

  @NonNull
  public final ImageView ivCheckHistory;

  /**
   * This is the root RelativeLayout itself, not a child: bind fills it from rootView, so layout_2
   * and getRoot() return the same object.
   */
  @NonNull
  public final android.widget.RelativeLayout layout_2;

  @NonNull
  public final LinearLayout layoutCurrent;

  @NonNull
  public final LinearLayout layoutNextPosition;

  @NonNull
  public final LinearLayout layoutProgress;

  @NonNull
  public final LinearLayout layoutRecommend;

  @NonNull
  public final LinearLayout layoutScan;

  @NonNull
  public final LinearLayout layoutTvProgress;

  @NonNull
  public final ProductProgressBar pbProgress;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvChannel;

  @NonNull
  public final TextView tvNextPosition;

  @NonNull
  public final TextView tvOnLocation;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final TextView tvPositionProgress;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvRecommendLocation;

  @NonNull
  public final TextView tvResetPosition;

  @NonNull
  public final TextView tvWith;

  @NonNull
  public final NoSlidingViewpager viewpager;

  private DisActivityNewPickingBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnPickOk, @NonNull ScanEditText edtGoodsBarcode,
      @NonNull ImageView icMore, @NonNull ImageView ivCheckHistory,
      @NonNull android.widget.RelativeLayout layout2, @NonNull LinearLayout layoutCurrent,
      @NonNull LinearLayout layoutNextPosition, @NonNull LinearLayout layoutProgress,
      @NonNull LinearLayout layoutRecommend, @NonNull LinearLayout layoutScan,
      @NonNull LinearLayout layoutTvProgress, @NonNull ProductProgressBar pbProgress,
      @NonNull TabLayout tabLayout, @NonNull TextView tvChannel, @NonNull TextView tvNextPosition,
      @NonNull TextView tvOnLocation, @NonNull TextView tvPosition,
      @NonNull TextView tvPositionProgress, @NonNull TextView tvProgress,
      @NonNull TextView tvRecommendLocation, @NonNull TextView tvResetPosition,
      @NonNull TextView tvWith, @NonNull NoSlidingViewpager viewpager) {
    this.rootView = rootView;
    this.btnPickOk = btnPickOk;
    this.edtGoodsBarcode = edtGoodsBarcode;
    this.icMore = icMore;
    this.ivCheckHistory = ivCheckHistory;
    this.layout_2 = layout2;
    this.layoutCurrent = layoutCurrent;
    this.layoutNextPosition = layoutNextPosition;
    this.layoutProgress = layoutProgress;
    this.layoutRecommend = layoutRecommend;
    this.layoutScan = layoutScan;
    this.layoutTvProgress = layoutTvProgress;
    this.pbProgress = pbProgress;
    this.tabLayout = tabLayout;
    this.tvChannel = tvChannel;
    this.tvNextPosition = tvNextPosition;
    this.tvOnLocation = tvOnLocation;
    this.tvPosition = tvPosition;
    this.tvPositionProgress = tvPositionProgress;
    this.tvProgress = tvProgress;
    this.tvRecommendLocation = tvRecommendLocation;
    this.tvResetPosition = tvResetPosition;
    this.tvWith = tvWith;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivityNewPickingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityNewPickingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached even when attaching, so parent only provides layout params;
    // attachToParent true requires a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.dis_activity_new_picking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityNewPickingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes id before its lookup, so breaking out of this block leaves id on the first
    // missing view; views after it are never looked up.
    missingId: {
      id = R.id.btnPickOk;
      AppCompatButton btnPickOk = rootView.findViewById(id);
      if (btnPickOk == null) {
        break missingId;
      }

      // Ids mix snake_case and camelCase entries, for example edt_goods_barcode beside btnPickOk,
      // so a lookup must use the exact R.id entry, not the field name.
      id = R.id.edt_goods_barcode;
      ScanEditText edtGoodsBarcode = rootView.findViewById(id);
      if (edtGoodsBarcode == null) {
        break missingId;
      }

      id = R.id.ic_more;
      ImageView icMore = rootView.findViewById(id);
      if (icMore == null) {
        break missingId;
      }

      id = R.id.iv_check_history;
      ImageView ivCheckHistory = rootView.findViewById(id);
      if (ivCheckHistory == null) {
        break missingId;
      }

      // No lookup and no change to id here: the root fills layout_2, so it can never be missing,
      // and id still holds R.id.iv_check_history until the next step overwrites it before any
      // possible break.
      android.widget.RelativeLayout layout2 = (android.widget.RelativeLayout) rootView;

      id = R.id.layout_current;
      LinearLayout layoutCurrent = rootView.findViewById(id);
      if (layoutCurrent == null) {
        break missingId;
      }

      id = R.id.layoutNextPosition;
      LinearLayout layoutNextPosition = rootView.findViewById(id);
      if (layoutNextPosition == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      LinearLayout layoutProgress = rootView.findViewById(id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.layout_recommend;
      LinearLayout layoutRecommend = rootView.findViewById(id);
      if (layoutRecommend == null) {
        break missingId;
      }

      id = R.id.layout_scan;
      LinearLayout layoutScan = rootView.findViewById(id);
      if (layoutScan == null) {
        break missingId;
      }

      id = R.id.layout_tv_progress;
      LinearLayout layoutTvProgress = rootView.findViewById(id);
      if (layoutTvProgress == null) {
        break missingId;
      }

      // The generic findViewById casts on assignment, so a view with this id but another class
      // throws ClassCastException instead of counting as missing.
      id = R.id.pb_progress;
      ProductProgressBar pbProgress = rootView.findViewById(id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_channel;
      TextView tvChannel = rootView.findViewById(id);
      if (tvChannel == null) {
        break missingId;
      }

      id = R.id.tv_next_position;
      TextView tvNextPosition = rootView.findViewById(id);
      if (tvNextPosition == null) {
        break missingId;
      }

      id = R.id.tv_on_location;
      TextView tvOnLocation = rootView.findViewById(id);
      if (tvOnLocation == null) {
        break missingId;
      }

      id = R.id.tv_position;
      TextView tvPosition = rootView.findViewById(id);
      if (tvPosition == null) {
        break missingId;
      }

      id = R.id.tv_position_progress;
      TextView tvPositionProgress = rootView.findViewById(id);
      if (tvPositionProgress == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = rootView.findViewById(id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_recommend_location;
      TextView tvRecommendLocation = rootView.findViewById(id);
      if (tvRecommendLocation == null) {
        break missingId;
      }

      id = R.id.tv_reset_position;
      TextView tvResetPosition = rootView.findViewById(id);
      if (tvResetPosition == null) {
        break missingId;
      }

      id = R.id.tvWith;
      TextView tvWith = rootView.findViewById(id);
      if (tvWith == null) {
        break missingId;
      }

      // Last required lookup; reaching the constructor means all 22 children were found.
      id = R.id.viewpager;
      NoSlidingViewpager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // rootView and layout2 are passed as the same RelativeLayout under two names; arguments must
      // follow the constructor's order exactly, because many share the TextView or LinearLayout
      // type and a swap would still compile.
      return new DisActivityNewPickingBinding((RelativeLayout) rootView, btnPickOk, edtGoodsBarcode,
          icMore, ivCheckHistory, layout2, layoutCurrent, layoutNextPosition, layoutProgress,
          layoutRecommend, layoutScan, layoutTvProgress, pbProgress, tabLayout, tvChannel,
          tvNextPosition, tvOnLocation, tvPosition, tvPositionProgress, tvProgress,
          tvRecommendLocation, tvResetPosition, tvWith, viewpager);
    }
    // A missing viewpager, for example, makes the message end in the entry name id/viewpager, in
    // getResourceName's package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
