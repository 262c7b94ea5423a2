/*
 * Binds the task wave-picking layout, with its barcode input, tab strip, pager, and progress and
 * location labels, to typed references. inflate builds the tree from
 * R.layout.dis_activity_wave_picking_task and delegates to bind, which resolves each required
 * child by id in declaration order. The first absent id ends the walk and is reported by resource
 * name in a NullPointerException; otherwise a single holder of public final fields is returned.
 * Its views largely overlap the by-position binding: the differences are the pager type,
 * tvResetPosition in place of tvReset, and no next-position container or tvWith.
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

import df.jky.pda.common.widget.CustomViewPager;
import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.widget.ScanEditText;

public final class DisActivityWavePickingTaskBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The element under edt_goods_barcode must be a ScanEditText or subclass, or the typed lookup in
   * bind throws ClassCastException.
   */
  @NonNull
  public final ScanEditText edtGoodsBarcode;

  @NonNull
  public final ImageView icMore;

  @NonNull
  public final LinearLayout layoutCurrent;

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
  public final TextView tvResetPosition;

  /**
   * Held as CustomViewPager, so the layout's viewpager element must be that class; the by-position
   * binding expects NoSlidingViewpager under the same id name.
   */
  @NonNull
  public final CustomViewPager viewpager;

  private DisActivityWavePickingTaskBinding(@NonNull RelativeLayout rootView,
      @NonNull ScanEditText edtGoodsBarcode, @NonNull ImageView icMore,
      @NonNull LinearLayout layoutCurrent, @NonNull LinearLayout layoutProgress,
      @NonNull LinearLayout layoutRecommend, @NonNull LinearLayout layoutScan,
      @NonNull LinearLayout layoutTvProgress, @NonNull ProductProgressBar pbProgress,
      @NonNull TabLayout tabLayout, @NonNull TextView tvNextPosition,
      @NonNull TextView tvOnLocation, @NonNull TextView tvPosition, @NonNull TextView tvProgress,
      @NonNull TextView tvRecommendLocation, @NonNull TextView tvResetPosition,
      @NonNull CustomViewPager viewpager) {
    this.rootView = rootView;
    this.edtGoodsBarcode = edtGoodsBarcode;
    this.icMore = icMore;
    this.layoutCurrent = layoutCurrent;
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
    this.tvResetPosition = tvResetPosition;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivityWavePickingTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityWavePickingTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below instead of through inflate, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dis_activity_wave_picking_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityWavePickingTaskBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Falls out of this block only on a break, with id naming the view that was missing; a
    // complete walk returns inside it.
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

      // This layout names it layout_tv_progress, whereas the by-position layout uses
      // layoutTvProgress; the id must match this layout's name exactly.
      id = R.id.layout_tv_progress;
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

      // tv_reset_position here takes the place of the by-position binding's tv_reset.
      id = R.id.tv_reset_position;
      TextView tvResetPosition = rootView.findViewById(id);
      if (tvResetPosition == null) {
        break missingId;
      }

      id = R.id.viewpager;
      CustomViewPager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // Casting to RelativeLayout requires that element at the layout root. Argument order must
      // match the constructor, since many arguments share a type and a swapped pair would still
      // compile.
      return new DisActivityWavePickingTaskBinding((RelativeLayout) rootView, edtGoodsBarcode,
          icMore, layoutCurrent, layoutProgress, layoutRecommend, layoutScan, layoutTvProgress,
          pbProgress, tabLayout, tvNextPosition, tvOnLocation, tvPosition, tvProgress,
          tvRecommendLocation, tvResetPosition, viewpager);
    }
    // For example, if layout_scan and tv_position are both missing, only layout_scan is named, as
    // package:type/name, because lookups stop at the first gap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
