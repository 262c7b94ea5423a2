/*
 * Binds the location_list_item_batch layout, a LinearLayout row with a lock image and four
 * TextViews, to final fields. inflate creates the row and passes its root to bind. bind resolves
 * each child by id and stops at the first one that is absent. Unlike the other children,
 * layoutBatch is not searched for: it is the root view itself, so getRoot and layoutBatch return
 * the same object.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jky.df.pda.goodslocation.R;

public final class LocationListItemBatchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivGoodsLocked;

  /**
   * Refers to the same view as rootView, because bind takes it from the root rather than from a
   * child lookup.
   */
  @NonNull
  public final LinearLayout layoutBatch;

  @NonNull
  public final TextView snFlag;

  @NonNull
  public final TextView tvBatchAmount;

  @NonNull
  public final TextView tvBatchDetail;

  @NonNull
  public final TextView tvBatchNo;

  private LocationListItemBatchBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivGoodsLocked, @NonNull LinearLayout layoutBatch,
      @NonNull TextView snFlag, @NonNull TextView tvBatchAmount, @NonNull TextView tvBatchDetail,
      @NonNull TextView tvBatchNo) {
    this.rootView = rootView;
    this.ivGoodsLocked = ivGoodsLocked;
    this.layoutBatch = layoutBatch;
    this.snFlag = snFlag;
    this.tvBatchAmount = tvBatchAmount;
    this.tvBatchDetail = tvBatchDetail;
    this.tvBatchNo = tvBatchNo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationListItemBatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationListItemBatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater; when attachToParent is true it is done by
    // addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.location_list_item_batch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationListItemBatchBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // Only the four TextViews and the image are looked up, so at most those ids can appear in the
    // missing-view message.
    missingId: {
      id = R.id.iv_goods_locked;
      ImageView ivGoodsLocked = rootView.findViewById(id);
      if (ivGoodsLocked == null) {
        break missingId;
      }

      // Needs no null check because it is the root passed in; a root that is not a LinearLayout
      // throws ClassCastException here, before snFlag is looked up.
      LinearLayout layoutBatch = (LinearLayout) rootView;

      id = R.id.snFlag;
      TextView snFlag = rootView.findViewById(id);
      if (snFlag == null) {
        break missingId;
      }

      id = R.id.tv_batch_amount;
      TextView tvBatchAmount = rootView.findViewById(id);
      if (tvBatchAmount == null) {
        break missingId;
      }

      id = R.id.tv_batch_detail;
      TextView tvBatchDetail = rootView.findViewById(id);
      if (tvBatchDetail == null) {
        break missingId;
      }

      id = R.id.tv_batch_no;
      TextView tvBatchNo = rootView.findViewById(id);
      if (tvBatchNo == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as layoutBatch, so the two fields
      // always refer to one view.
      return new LocationListItemBatchBinding((LinearLayout) rootView, ivGoodsLocked, layoutBatch,
          snFlag, tvBatchAmount, tvBatchDetail, tvBatchNo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
