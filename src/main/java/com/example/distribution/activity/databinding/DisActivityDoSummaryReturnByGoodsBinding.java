/*
 * Holds typed references to the views in the dis_activity_do_summary_return_by_goods layout, whose
 * root is a LinearLayout. The inflate overloads build the tree and pass its root to bind. bind
 * finds six child views by id and passes them to the private constructor. If any view is missing,
 * bind throws and no instance is made.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.ProductProgressBar;

public final class DisActivityDoSummaryReturnByGoodsBinding implements ViewBinding {
  /**
   * This field is the same object that was passed to bind; getRoot returns it typed as
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView batchSetCount;

  @NonNull
  public final RecyclerView disRecycleview;

  @NonNull
  public final LinearLayout layoutScan;

  @NonNull
  public final ProductProgressBar pbProgress;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvResetPosition;

  /**
   * The constructor is private, so every instance comes from bind with all six child views already
   * found.
   */
  private DisActivityDoSummaryReturnByGoodsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView batchSetCount, @NonNull RecyclerView disRecycleview,
      @NonNull LinearLayout layoutScan, @NonNull ProductProgressBar pbProgress,
      @NonNull TextView tvProgress, @NonNull TextView tvResetPosition) {
    this.rootView = rootView;
    this.batchSetCount = batchSetCount;
    this.disRecycleview = disRecycleview;
    this.layoutScan = layoutScan;
    this.pbProgress = pbProgress;
    this.tvProgress = tvProgress;
    this.tvResetPosition = tvResetPosition;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivityDoSummaryReturnByGoodsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is given the parent only so it can build layout params, and it is told not to
   * attach, so the return value is the layout root. When attachToParent is true, the root is added
   * to the parent here, which requires a non-null parent.
   */
  @NonNull
  public static DisActivityDoSummaryReturnByGoodsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dis_activity_do_summary_return_by_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityDoSummaryReturnByGoodsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // When a view is missing, the id it was searched under is still in id, and the message after
    // the block is built from it. For example, if pb_progress is absent, the first three lookups
    // pass and the error names pb_progress.
    missingId: {
      id = R.id.batchSetCount;
      TextView batchSetCount = rootView.findViewById(id);
      if (batchSetCount == null) {
        break missingId;
      }

      id = R.id.dis_recycleview;
      RecyclerView disRecycleview = rootView.findViewById(id);
      if (disRecycleview == null) {
        break missingId;
      }

      id = R.id.layout_scan;
      LinearLayout layoutScan = rootView.findViewById(id);
      if (layoutScan == null) {
        break missingId;
      }

      id = R.id.pb_progress;
      ProductProgressBar pbProgress = rootView.findViewById(id);
      if (pbProgress == null) {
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

      // The cast throws ClassCastException when rootView is not a LinearLayout, so bind expects
      // this layout's root and not a child view.
      return new DisActivityDoSummaryReturnByGoodsBinding((LinearLayout) rootView, batchSetCount,
          disRecycleview, layoutScan, pbProgress, tvProgress, tvResetPosition);
    }
    // The numeric id is turned into its resource name so the message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
