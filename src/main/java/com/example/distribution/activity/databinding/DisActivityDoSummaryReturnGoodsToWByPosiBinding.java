/*
 * Holds typed references to the views in the dis_activity_do_summary_return_goods_to_w_by_posi
 * layout, whose root is a RelativeLayout. bind finds ten child views by id. One of them,
 * scanLayout, is wrapped in a RouterActivitySearchBinding, so its inner views are reached through
 * a nested binding. The inflate overloads build the tree and pass its root to bind, and the
 * private constructor only stores the found references. Any missing view makes bind throw instead
 * of returning.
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
import df.jky.pda.router.databinding.RouterActivitySearchBinding;

public final class DisActivityDoSummaryReturnGoodsToWByPosiBinding implements ViewBinding {
  /**
   * The layout root is private and reached through getRoot as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView batchSetCount;

  @NonNull
  public final LinearLayout layoutCurrent;

  @NonNull
  public final ProductProgressBar pbProgress;

  /**
   * This field is a binding for the sub-layout under the scanLayout id, not a view. It is built
   * from that sub-layout's root during bind.
   */
  @NonNull
  public final RouterActivitySearchBinding scanLayout;

  @NonNull
  public final TextView tvNextPosition;

  @NonNull
  public final TextView tvOnLocation;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvResetOrder;

  @NonNull
  public final NoSlidingViewpager viewpager;

  /**
   * The constructor is private, so instances come only from bind, after every lookup has passed.
   */
  private DisActivityDoSummaryReturnGoodsToWByPosiBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView batchSetCount, @NonNull LinearLayout layoutCurrent,
      @NonNull ProductProgressBar pbProgress, @NonNull RouterActivitySearchBinding scanLayout,
      @NonNull TextView tvNextPosition, @NonNull TextView tvOnLocation, @NonNull TextView tvPosition,
      @NonNull TextView tvProgress, @NonNull TextView tvResetOrder,
      @NonNull NoSlidingViewpager viewpager) {
    this.rootView = rootView;
    this.batchSetCount = batchSetCount;
    this.layoutCurrent = layoutCurrent;
    this.pbProgress = pbProgress;
    this.scanLayout = scanLayout;
    this.tvNextPosition = tvNextPosition;
    this.tvOnLocation = tvOnLocation;
    this.tvPosition = tvPosition;
    this.tvProgress = tvProgress;
    this.tvResetOrder = tvResetOrder;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivityDoSummaryReturnGoodsToWByPosiBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach false returns the layout root, while the parent still supplies layout
   * params. The root is added to the parent here only when attachToParent is true, and that path
   * needs a non-null parent.
   */
  @NonNull
  public static DisActivityDoSummaryReturnGoodsToWByPosiBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dis_activity_do_summary_return_goods_to_w_by_posi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityDoSummaryReturnGoodsToWByPosiBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Checks follow the field order. For example, if both tv_position and viewpager are absent,
    // the message names tv_position, because its break happens first.
    missingId: {
      id = R.id.batchSetCount;
      TextView batchSetCount = rootView.findViewById(id);
      if (batchSetCount == null) {
        break missingId;
      }

      id = R.id.layout_current;
      LinearLayout layoutCurrent = rootView.findViewById(id);
      if (layoutCurrent == null) {
        break missingId;
      }

      id = R.id.pb_progress;
      ProductProgressBar pbProgress = rootView.findViewById(id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.scanLayout;
      // The view is fetched as a plain View so that its subtree can be handed to the nested
      // binding.
      View scanLayout = rootView.findViewById(id);
      if (scanLayout == null) {
        break missingId;
      }
      // The nested binding is created only after the outer lookup confirms the scanLayout view
      // exists. Lookups after it continue in the outer tree.
      RouterActivitySearchBinding scanLayout_ = RouterActivitySearchBinding.bind(scanLayout);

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

      id = R.id.tv_reset_order;
      TextView tvResetOrder = rootView.findViewById(id);
      if (tvResetOrder == null) {
        break missingId;
      }

      id = R.id.viewpager;
      NoSlidingViewpager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a RelativeLayout, so bind must get
      // this layout's root.
      return new DisActivityDoSummaryReturnGoodsToWByPosiBinding((RelativeLayout) rootView,
          batchSetCount, layoutCurrent, pbProgress, scanLayout_, tvNextPosition, tvOnLocation,
          tvPosition, tvProgress, tvResetOrder, viewpager);
    }
    // The id from the failed lookup is turned into its resource name so the exception shows which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
