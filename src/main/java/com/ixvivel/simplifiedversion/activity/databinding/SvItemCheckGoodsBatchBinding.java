/*
 * Binds the swipeable goods-batch row, whose root is a SwipeMenuLayout, to typed fields. inflate
 * loads the layout and hands the root to bind, which collects the root itself and three TextViews,
 * then builds the binding through the private constructor. A missing TextView makes bind throw
 * with that view's resource name instead.
 */
package com.ixvivel.simplifiedversion.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvivel.simplifiedversion.activity.R;

import df.jky.pda.common.widget.SwipeMenuLayout;

public final class SvItemCheckGoodsBatchBinding implements ViewBinding {
  @NonNull
  private final SwipeMenuLayout rootView;

  /**
   * Holds the same object as rootView: bind takes it by casting the root, not by an id lookup, so
   * it can never be reported missing.
   */
  @NonNull
  public final SwipeMenuLayout svFooterSwipe;

  @NonNull
  public final TextView svTvBatch;

  @NonNull
  public final TextView svTvBatchStock;

  @NonNull
  public final TextView svTvInventory;

  private SvItemCheckGoodsBatchBinding(@NonNull SwipeMenuLayout rootView,
      @NonNull SwipeMenuLayout svFooterSwipe, @NonNull TextView svTvBatch,
      @NonNull TextView svTvBatchStock, @NonNull TextView svTvInventory) {
    this.rootView = rootView;
    this.svFooterSwipe = svFooterSwipe;
    this.svTvBatch = svTvBatch;
    this.svTvBatchStock = svTvBatchStock;
    this.svTvInventory = svTvInventory;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SvItemCheckGoodsBatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SvItemCheckGoodsBatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the returned View is the row itself; when attachToParent is
    // set, it is added to parent afterwards.
    View root = inflater.inflate(R.layout.sv_item_check_goods_batch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SvItemCheckGoodsBatchBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // There is no lookup and no null check for this one; a root that is not a SwipeMenuLayout
      // fails right here with ClassCastException before any TextView is searched.
      SwipeMenuLayout svFooterSwipe = (SwipeMenuLayout) rootView;

      id = R.id.sv_tv_batch;
      TextView svTvBatch = (TextView) rootView.findViewById(id);
      if (svTvBatch == null) {
        break missingId;
      }

      id = R.id.sv_tv_batch_stock;
      TextView svTvBatchStock = (TextView) rootView.findViewById(id);
      if (svTvBatchStock == null) {
        break missingId;
      }

      id = R.id.sv_tv_inventory;
      TextView svTvInventory = (TextView) rootView.findViewById(id);
      if (svTvInventory == null) {
        break missingId;
      }

      return new SvItemCheckGoodsBatchBinding((SwipeMenuLayout) rootView, svFooterSwipe, svTvBatch,
          svTvBatchStock, svTvInventory);
    }
    // id holds the last id assigned before the break, for example R.id.sv_tv_inventory when the
    // first two views were found, and getResourceName turns it into the package:type/entry form
    // used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
