/*
 * Binds the sv_list_item_batch layout into typed fields: a LinearLayout row with a lock ImageView
 * and four TextViews. Both inflate overloads lead into bind. bind finds each child by id in a
 * fixed order and builds the binding only when all five are present; otherwise it throws, naming
 * the first id that is absent.
 */
package com.ixvivel.simplifiedversion.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvivel.simplifiedversion.activity.R;

public final class SvListItemBatchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivGoodsLocked;

  @NonNull
  public final TextView snFlag;

  @NonNull
  public final TextView tvBatchAmount;

  @NonNull
  public final TextView tvBatchDetail;

  @NonNull
  public final TextView tvBatchNo;

  /**
   * Private, so instances come only from bind, which checks every argument for null before calling
   * this.
   */
  private SvListItemBatchBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivGoodsLocked,
      @NonNull TextView snFlag, @NonNull TextView tvBatchAmount, @NonNull TextView tvBatchDetail,
      @NonNull TextView tvBatchNo) {
    this.rootView = rootView;
    this.ivGoodsLocked = ivGoodsLocked;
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
  public static SvListItemBatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SvListItemBatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false borrows its layout params without attaching; the explicit addView
    // below attaches only on request.
    View root = inflater.inflate(R.layout.sv_list_item_batch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SvListItemBatchBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one ends in the exception below.
    int id;
    // Each step overwrites id before it searches, so a break leaves id holding exactly the view
    // that failed. If iv_goods_locked and snFlag are both missing, the message names
    // iv_goods_locked because it is checked first.
    missingId: {
      id = R.id.iv_goods_locked;
      ImageView ivGoodsLocked = rootView.findViewById(id);
      if (ivGoodsLocked == null) {
        break missingId;
      }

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

      // The root is cast here, so a root that is not a LinearLayout throws ClassCastException
      // rather than the missing-view exception.
      return new SvListItemBatchBinding((LinearLayout) rootView, ivGoodsLocked, snFlag,
          tvBatchAmount, tvBatchDetail, tvBatchNo);
    }
    // Reached only through a break, when id holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
