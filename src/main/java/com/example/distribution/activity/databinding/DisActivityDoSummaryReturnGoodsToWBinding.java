/*
 * Holds typed references to the views in the dis_activity_do_summary_return_goods_to_w layout.
 * bind finds the child views by id and also keeps the root itself as rootLayout. It wraps the view
 * with id scanLayout in a RouterActivitySearchBinding, so that sub-layout's own views are reached
 * through scanLayout. The inflate overloads build the tree and then call bind, and the private
 * constructor only stores what bind has found. A missing view stops bind with an exception before
 * any instance is made.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.databinding.RouterActivitySearchBinding;

public final class DisActivityDoSummaryReturnGoodsToWBinding implements ViewBinding {
  /**
   * The root is private and reached through getRoot; rootLayout, below, points at the same
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView batchSetCount;

  @NonNull
  public final AppCompatButton btSure;

  @NonNull
  public final LinearLayout layoutReceived;

  @NonNull
  public final ProductProgressBar pbProgress;

  @NonNull
  public final TextView progressRatio;

  @NonNull
  public final RecyclerView recyclerview;

  /**
   * Set from the root view itself rather than from a lookup, so it is always the same object that
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * A nested binding, not a view. Its fields belong to the sub-layout, and its own root is the
   * view found under the scanLayout id.
   */
  @NonNull
  public final RouterActivitySearchBinding scanLayout;

  @NonNull
  public final TextView tvReceivedDetail;

  @NonNull
  public final TextView tvReceivedSkuCount;

  @NonNull
  public final TextView tvResetOrder;

  private DisActivityDoSummaryReturnGoodsToWBinding(@NonNull LinearLayout rootView,
      @NonNull TextView batchSetCount, @NonNull AppCompatButton btSure,
      @NonNull LinearLayout layoutReceived, @NonNull ProductProgressBar pbProgress,
      @NonNull TextView progressRatio, @NonNull RecyclerView recyclerview,
      @NonNull LinearLayout rootLayout, @NonNull RouterActivitySearchBinding scanLayout,
      @NonNull TextView tvReceivedDetail, @NonNull TextView tvReceivedSkuCount,
      @NonNull TextView tvResetOrder) {
    this.rootView = rootView;
    this.batchSetCount = batchSetCount;
    this.btSure = btSure;
    this.layoutReceived = layoutReceived;
    this.pbProgress = pbProgress;
    this.progressRatio = progressRatio;
    this.recyclerview = recyclerview;
    this.rootLayout = rootLayout;
    this.scanLayout = scanLayout;
    this.tvReceivedDetail = tvReceivedDetail;
    this.tvReceivedSkuCount = tvReceivedSkuCount;
    this.tvResetOrder = tvResetOrder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivityDoSummaryReturnGoodsToWBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * inflater.inflate is called with attach false so it returns the layout root and not the parent.
   * Attaching is done here only when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static DisActivityDoSummaryReturnGoodsToWBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dis_activity_do_summary_return_goods_to_w, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityDoSummaryReturnGoodsToWBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Lookups run in a fixed order. The root cast for rootLayout comes between recyclerview and
    // scanLayout, so a root of the wrong type fails there with ClassCastException, after the first
    // six lookups.
    missingId: {
      id = R.id.batchSetCount;
      TextView batchSetCount = rootView.findViewById(id);
      if (batchSetCount == null) {
        break missingId;
      }

      id = R.id.bt_sure;
      AppCompatButton btSure = rootView.findViewById(id);
      if (btSure == null) {
        break missingId;
      }

      id = R.id.layoutReceived;
      LinearLayout layoutReceived = rootView.findViewById(id);
      if (layoutReceived == null) {
        break missingId;
      }

      id = R.id.pb_progress;
      ProductProgressBar pbProgress = rootView.findViewById(id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.progressRatio;
      TextView progressRatio = rootView.findViewById(id);
      if (progressRatio == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      // No findViewById is needed, because the root of this layout is itself the rootLayout view.
      LinearLayout rootLayout_ = (LinearLayout) rootView;

      id = R.id.scanLayout;
      // The view is looked up as a plain View because only its own subtree is needed, and that
      // subtree is passed to the nested binding's bind.
      View scanLayout = rootView.findViewById(id);
      if (scanLayout == null) {
        break missingId;
      }
      // The nested bind runs its own lookups inside the scanLayout subtree, after the outer check
      // has confirmed that the container exists.
      RouterActivitySearchBinding scanLayout_ = RouterActivitySearchBinding.bind(scanLayout);

      id = R.id.tv_received_detail;
      TextView tvReceivedDetail = rootView.findViewById(id);
      if (tvReceivedDetail == null) {
        break missingId;
      }

      id = R.id.tv_received_sku_count;
      TextView tvReceivedSkuCount = rootView.findViewById(id);
      if (tvReceivedSkuCount == null) {
        break missingId;
      }

      id = R.id.tv_reset_order;
      TextView tvResetOrder = rootView.findViewById(id);
      if (tvResetOrder == null) {
        break missingId;
      }

      // This line is reached only when all ten lookups succeed. rootView and rootLayout_ are the
      // same LinearLayout, so getRoot and the rootLayout field share one reference.
      return new DisActivityDoSummaryReturnGoodsToWBinding((LinearLayout) rootView, batchSetCount,
          btSure, layoutReceived, pbProgress, progressRatio, recyclerview, rootLayout_, scanLayout_,
          tvReceivedDetail, tvReceivedSkuCount, tvResetOrder);
    }
    // The numeric id left by the failed lookup is turned into its resource name so the message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
