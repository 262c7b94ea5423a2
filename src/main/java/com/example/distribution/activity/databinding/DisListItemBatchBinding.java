/*
 * Binds the views of the dis_list_item_batch layout, a LinearLayout root holding one image view
 * and four text views, to typed final fields. Both inflate overloads end in bind, and callers may
 * also pass an already inflated root straight to bind. bind looks up every child by id and throws
 * a NullPointerException naming the first id it cannot find, so a constructed instance never holds
 * a null field.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisListItemBatchBinding implements ViewBinding {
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

  private DisListItemBatchBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivGoodsLocked, @NonNull TextView snFlag, @NonNull TextView tvBatchAmount,
      @NonNull TextView tvBatchDetail, @NonNull TextView tvBatchNo) {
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
  public static DisListItemBatchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisListItemBatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that match it. Attaching
    // is done by hand below with addView, so a true attachToParent with a null parent throws a
    // NullPointerException there.
    View root = inflater.inflate(R.layout.dis_list_item_batch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisListItemBatchBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found, for the error message.
    int id;
    // Labeled block: each failed lookup breaks out to the throw below, with id still holding the
    // view that was missing. Only when all five lookups succeed does the return inside the block
    // run.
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

      // The cast assumes the layout's root is a LinearLayout; any other root type fails here with
      // a ClassCastException rather than with the missing-view error.
      return new DisListItemBatchBinding((LinearLayout) rootView, ivGoodsLocked, snFlag,
          tvBatchAmount, tvBatchDetail, tvBatchNo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
