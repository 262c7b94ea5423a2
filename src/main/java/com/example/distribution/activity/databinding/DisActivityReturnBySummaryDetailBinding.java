/*
 * Gives typed access to the views of the return-by-summary detail layout. inflate loads the layout
 * unattached, optionally adds it to a parent, and hands the root to bind. bind finds every
 * required child by id, in field order, and builds the binding through the private constructor
 * only when all of them exist. A missing view ends the lookup and raises NullPointerException
 * naming that view's resource id.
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

import df.jky.pda.common.widget.NoSlidingViewpager;
import df.jky.pda.common.widget.ProductProgressBar;

public final class DisActivityReturnBySummaryDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layoutCurrent;

  @NonNull
  public final LinearLayout layoutProgress;

  @NonNull
  public final LinearLayout layoutScan;

  @NonNull
  public final LinearLayout layoutTvProgress;

  @NonNull
  public final ProductProgressBar pbProgress;

  @NonNull
  public final TextView tvNextPosition;

  @NonNull
  public final TextView tvOnLocation;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvResetPosition;

  @NonNull
  public final NoSlidingViewpager viewpager;

  /**
   * Private, so instances come only from bind, which guarantees that every field passed in is
   * non-null.
   */
  private DisActivityReturnBySummaryDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutCurrent, @NonNull LinearLayout layoutProgress,
      @NonNull LinearLayout layoutScan, @NonNull LinearLayout layoutTvProgress,
      @NonNull ProductProgressBar pbProgress, @NonNull TextView tvNextPosition,
      @NonNull TextView tvOnLocation, @NonNull TextView tvPosition, @NonNull TextView tvProgress,
      @NonNull TextView tvResetPosition, @NonNull NoSlidingViewpager viewpager) {
    this.rootView = rootView;
    this.layoutCurrent = layoutCurrent;
    this.layoutProgress = layoutProgress;
    this.layoutScan = layoutScan;
    this.layoutTvProgress = layoutTvProgress;
    this.pbProgress = pbProgress;
    this.tvNextPosition = tvNextPosition;
    this.tvOnLocation = tvOnLocation;
    this.tvPosition = tvPosition;
    this.tvProgress = tvProgress;
    this.tvResetPosition = tvResetPosition;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivityReturnBySummaryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, attachToParent is false, so the null parent is never dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityReturnBySummaryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps root as the layout's own top view, which bind casts to
    // RelativeLayout; the parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.dis_activity_return_by_summary_detail, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityReturnBySummaryDetailBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first miss, so only one missing id is reported
      // even when several views are absent.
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

      id = R.id.pb_progress;
      // findViewById casts to the declared type, so a view with this id but a different class
      // throws ClassCastException here rather than returning null.
      ProductProgressBar pbProgress = rootView.findViewById(id);
      if (pbProgress == null) {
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

      id = R.id.tv_reset_position;
      TextView tvResetPosition = rootView.findViewById(id);
      if (tvResetPosition == null) {
        break missingId;
      }

      id = R.id.viewpager;
      // The last lookup; once it succeeds, all eleven child views have been found.
      NoSlidingViewpager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException after all
      // lookups have succeeded.
      return new DisActivityReturnBySummaryDetailBinding((RelativeLayout) rootView, layoutCurrent,
          layoutProgress, layoutScan, layoutTvProgress, pbProgress, tvNextPosition, tvOnLocation,
          tvPosition, tvProgress, tvResetPosition, viewpager);
    }
    // id still holds the value set just before the failed lookup, so the message names the view
    // that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
