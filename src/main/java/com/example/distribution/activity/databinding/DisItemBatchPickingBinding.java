/*
 * Gives typed access to the five children of the dis_item_batch_picking layout. The inflate
 * methods inflate the layout and hand the root to bind, which looks up each child by id and
 * constructs the binding only when all five exist. A missing child makes bind throw
 * NullPointerException naming that id, so no partly filled binding is returned.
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

public final class DisItemBatchPickingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView, so any TextView subclass at this id, an EditText included, passes bind, but
   * callers see only TextView methods without a cast.
   */
  @NonNull
  public final TextView etGoodsNum;

  /**
   * Typed as ImageView; a different view type at this id makes the assignment in bind throw
   * ClassCastException.
   */
  @NonNull
  public final ImageView ivBatchLock;

  @NonNull
  public final TextView tvAllNum;

  @NonNull
  public final TextView tvBatch;

  @NonNull
  public final TextView tvLocation;

  private DisItemBatchPickingBinding(@NonNull LinearLayout rootView, @NonNull TextView etGoodsNum,
      @NonNull ImageView ivBatchLock, @NonNull TextView tvAllNum, @NonNull TextView tvBatch,
      @NonNull TextView tvLocation) {
    this.rootView = rootView;
    this.etGoodsNum = etGoodsNum;
    this.ivBatchLock = ivBatchLock;
    this.tvAllNum = tvAllNum;
    this.tvBatch = tvBatch;
    this.tvLocation = tvLocation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemBatchPickingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemBatchPickingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the item root itself; the parent, when
    // given, only supplies layout params.
    View root = inflater.inflate(R.layout.dis_item_batch_picking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemBatchPickingBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Lookups run et_goods_num, iv_batch_lock, tv_all_num, tv_batch, tv_location, and only the
    // first absent one is reported.
    missingId: {
      id = R.id.et_goods_num;
      TextView etGoodsNum = rootView.findViewById(id);
      if (etGoodsNum == null) {
        break missingId;
      }

      id = R.id.iv_batch_lock;
      ImageView ivBatchLock = rootView.findViewById(id);
      if (ivBatchLock == null) {
        break missingId;
      }

      id = R.id.tv_all_num;
      TextView tvAllNum = rootView.findViewById(id);
      if (tvAllNum == null) {
        break missingId;
      }

      id = R.id.tv_batch;
      TextView tvBatch = rootView.findViewById(id);
      if (tvBatch == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = rootView.findViewById(id);
      if (tvLocation == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the root must also be a LinearLayout or the
      // cast throws ClassCastException.
      return new DisItemBatchPickingBinding((LinearLayout) rootView, etGoodsNum, ivBatchLock,
          tvAllNum, tvBatch, tvLocation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
