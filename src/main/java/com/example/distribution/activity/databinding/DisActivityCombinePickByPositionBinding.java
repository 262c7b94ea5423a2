/*
 * Wraps the pick-by-position screen layout and gives typed, non-null references to its views.
 * Callers either inflate the layout with one of the two inflate methods or pass an existing root
 * view to bind. Both paths end in bind, which looks up every required view by id and builds the
 * holder only if all of them are found. The section under tv_context is held as a
 * RouterActivitySearchBinding rather than a raw View. The holder keeps no state beyond these final
 * references, so one instance matches one inflated view tree.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.NoSlidingViewpager;
import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.databinding.RouterActivitySearchBinding;

public final class DisActivityCombinePickByPositionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnPickOk;

  @NonNull
  public final LinearLayout layoutCurrent;

  @NonNull
  public final RelativeLayout layoutNextPosition;

  @NonNull
  public final LinearLayout layoutProgress;

  @NonNull
  public final LinearLayout layoutScan;

  @NonNull
  public final LinearLayout layoutTvProgress;

  @NonNull
  public final ProductProgressBar pbProgress;

  /**
   * Holds the nested binding built from the view found under tv_context, not that view itself. Its
   * children are reached through this object.
   */
  @NonNull
  public final RouterActivitySearchBinding tvContext;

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
   * Private, so instances come only from bind, which has already checked that every view argument
   * is non-null.
   */
  private DisActivityCombinePickByPositionBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnPickOk, @NonNull LinearLayout layoutCurrent,
      @NonNull RelativeLayout layoutNextPosition, @NonNull LinearLayout layoutProgress,
      @NonNull LinearLayout layoutScan, @NonNull LinearLayout layoutTvProgress,
      @NonNull ProductProgressBar pbProgress, @NonNull RouterActivitySearchBinding tvContext,
      @NonNull TextView tvNextPosition, @NonNull TextView tvOnLocation,
      @NonNull TextView tvPosition, @NonNull TextView tvProgress,
      @NonNull TextView tvResetPosition, @NonNull NoSlidingViewpager viewpager) {
    this.rootView = rootView;
    this.btnPickOk = btnPickOk;
    this.layoutCurrent = layoutCurrent;
    this.layoutNextPosition = layoutNextPosition;
    this.layoutProgress = layoutProgress;
    this.layoutScan = layoutScan;
    this.layoutTvProgress = layoutTvProgress;
    this.pbProgress = pbProgress;
    this.tvContext = tvContext;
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
  public static DisActivityCombinePickByPositionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience form with no parent. The root is inflated detached, so layout params that would
    // come from a parent are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityCombinePickByPositionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attachToParent is true. With true, the inflater
    // would return the parent rather than the layout root, and bind needs the root itself. The
    // view is attached by hand below instead.
    View root = inflater.inflate(R.layout.dis_activity_combine_pick_by_position, parent, false);
    if (attachToParent) {
      // parent may be null only when attachToParent is false. Passing true with a null parent
      // throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks views in a fixed order and reports only the first one missing. For example, with
   * btnPickOk present but layout_current absent, the exception names layout_current even if later
   * views are missing too. On success the root and all fourteen views go to the private
   * constructor.
   */
  @NonNull
  public static DisActivityCombinePickByPositionBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id naming it.
    int id;
    missingId: {
      id = R.id.btnPickOk;
      AppCompatButton btnPickOk = rootView.findViewById(id);
      if (btnPickOk == null) {
        break missingId;
      }

      id = R.id.layout_current;
      LinearLayout layoutCurrent = rootView.findViewById(id);
      if (layoutCurrent == null) {
        break missingId;
      }

      id = R.id.layoutNextPosition;
      RelativeLayout layoutNextPosition = rootView.findViewById(id);
      if (layoutNextPosition == null) {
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
      ProductProgressBar pbProgress = rootView.findViewById(id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.tv_context;
      View tvContext = rootView.findViewById(id);
      if (tvContext == null) {
        break missingId;
      }
      // The view found under tv_context is handed to the nested binding's bind, and only that
      // result is kept.
      RouterActivitySearchBinding binding_tvContext = RouterActivitySearchBinding.bind(tvContext);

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
      NoSlidingViewpager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast assumes the given root is a RelativeLayout. Any other root type fails with
      // ClassCastException here, after all lookups have succeeded.
      return new DisActivityCombinePickByPositionBinding((RelativeLayout) rootView,
          btnPickOk, layoutCurrent, layoutNextPosition, layoutProgress,
          layoutScan, layoutTvProgress, pbProgress, binding_tvContext,
          tvNextPosition, tvOnLocation, tvPosition,
          tvProgress, tvResetPosition, viewpager);
    }
    // Reached only by a break. getResourceName turns id into the full package:type/entry name, for
    // example one ending in id/viewpager, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so a layout lacking any required id fails at bind time rather than
    // on first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
