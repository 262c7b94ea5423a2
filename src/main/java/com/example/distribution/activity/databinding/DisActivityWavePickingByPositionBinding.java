/*
 * Binds the by-position wave-picking layout to typed references for its barcode input, progress
 * bar, tab strip, pager, and location and progress labels. inflate creates the tree from
 * R.layout.dis_activity_wave_picking_by_position and delegates to bind. bind resolves every
 * required child in declaration order, stops at the first one absent and throws with its resource
 * name. Otherwise it returns one holder whose public final fields callers read directly, while
 * getRoot exposes the RelativeLayout at the top of the tree.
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
import com.google.android.material.tabs.TabLayout;

import df.jky.pda.common.widget.NoSlidingViewpager;
import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.widget.ScanEditText;

public final class DisActivityWavePickingByPositionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as ScanEditText, so the element under edt_goods_barcode must be that class or a
   * subclass, or the typed lookup in bind throws ClassCastException.
   */
  @NonNull
  public final ScanEditText edtGoodsBarcode;

  @NonNull
  public final ImageView icMore;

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
  public final TextView tvNextPosition;

  @NonNull
  public final TextView tvOnLocation;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvRecommendLocation;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final TextView tvWith;

  /**
   * Declared as NoSlidingViewpager, whereas the task binding holds a CustomViewPager under the
   * same viewpager id name.
   */
  @NonNull
  public final NoSlidingViewpager viewpager;

  private DisActivityWavePickingByPositionBinding(@NonNull RelativeLayout rootView,
      @NonNull ScanEditText edtGoodsBarcode, @NonNull ImageView icMore,
      @NonNull LinearLayout layoutCurrent, @NonNull LinearLayout layoutNextPosition,
      @NonNull LinearLayout layoutProgress, @NonNull LinearLayout layoutRecommend,
      @NonNull LinearLayout layoutScan, @NonNull LinearLayout layoutTvProgress,
      @NonNull ProductProgressBar pbProgress, @NonNull TabLayout tabLayout,
      @NonNull TextView tvNextPosition, @NonNull TextView tvOnLocation,
      @NonNull TextView tvPosition, @NonNull TextView tvProgress,
      @NonNull TextView tvRecommendLocation, @NonNull TextView tvReset, @NonNull TextView tvWith,
      @NonNull NoSlidingViewpager viewpager) {
    this.rootView = rootView;
    this.edtGoodsBarcode = edtGoodsBarcode;
    this.icMore = icMore;
    this.layoutCurrent = layoutCurrent;
    this.layoutNextPosition = layoutNextPosition;
    this.layoutProgress = layoutProgress;
    this.layoutRecommend = layoutRecommend;
    this.layoutScan = layoutScan;
    this.layoutTvProgress = layoutTvProgress;
    this.pbProgress = pbProgress;
    this.tabLayout = tabLayout;
    this.tvNextPosition = tvNextPosition;
    this.tvOnLocation = tvOnLocation;
    this.tvPosition = tvPosition;
    this.tvProgress = tvProgress;
    this.tvRecommendLocation = tvRecommendLocation;
    this.tvReset = tvReset;
    this.tvWith = tvWith;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivityWavePickingByPositionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means the root's XML layout params are dropped; use the three-argument form
    // when a container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityWavePickingByPositionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded: inflation uses parent only for layout params, and the root
    // is added below. That requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dis_activity_wave_picking_by_position, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityWavePickingByPositionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Only a break falls out of this block, with id holding the last id tried; full success
    // returns inside it.
    missingId: {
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

      id = R.id.layout_current;
      LinearLayout layoutCurrent = rootView.findViewById(id);
      if (layoutCurrent == null) {
        break missingId;
      }

      // Ids are matched exactly as named in this layout, which mixes styles. layoutNextPosition,
      // layoutProgress and layoutTvProgress are camelCase while their neighbours use underscores,
      // so renaming either side breaks the lookup.
      id = R.id.layoutNextPosition;
      LinearLayout layoutNextPosition = rootView.findViewById(id);
      if (layoutNextPosition == null) {
        break missingId;
      }

      id = R.id.layoutProgress;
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

      id = R.id.layoutTvProgress;
      LinearLayout layoutTvProgress = rootView.findViewById(id);
      if (layoutTvProgress == null) {
        break missingId;
      }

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

      id = R.id.tv_reset;
      TextView tvReset = rootView.findViewById(id);
      if (tvReset == null) {
        break missingId;
      }

      // tvWith and layoutNextPosition appear only in this binding; the task binding has neither.
      id = R.id.tvWith;
      TextView tvWith = rootView.findViewById(id);
      if (tvWith == null) {
        break missingId;
      }

      id = R.id.viewpager;
      NoSlidingViewpager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout at the layout root. Arguments follow the constructor's
      // order, and since many share the TextView or LinearLayout type, a swapped pair would still
      // compile.
      return new DisActivityWavePickingByPositionBinding((RelativeLayout) rootView, edtGoodsBarcode,
          icMore, layoutCurrent, layoutNextPosition, layoutProgress, layoutRecommend, layoutScan,
          layoutTvProgress, pbProgress, tabLayout, tvNextPosition, tvOnLocation, tvPosition,
          tvProgress, tvRecommendLocation, tvReset, tvWith, viewpager);
    }
    // Reached only after a break. For example, if ic_more and viewpager are both absent, only
    // ic_more is named, because the walk stops at the first gap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
