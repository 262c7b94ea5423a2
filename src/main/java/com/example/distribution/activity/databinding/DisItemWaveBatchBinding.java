/*
 * Gives typed access to the views of a dis_item_wave_batch row rooted in a RelativeLayout: four
 * text views and one image view, each found by id. Both inflate overloads pass the new view to
 * bind, which looks the ids up in a fixed order and builds the instance through the private
 * constructor, or throws a NullPointerException naming the first id not found.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisItemWaveBatchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView etGoodsNum;

  /**
   * Looked up as an ImageView; a view of another type under iv_batch_lock makes bind throw
   * ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public final ImageView ivBatchLock;

  @NonNull
  public final TextView tvAllNum;

  @NonNull
  public final TextView tvBatch;

  @NonNull
  public final TextView tvBatchDetail;

  private DisItemWaveBatchBinding(@NonNull RelativeLayout rootView, @NonNull TextView etGoodsNum,
      @NonNull ImageView ivBatchLock, @NonNull TextView tvAllNum, @NonNull TextView tvBatch,
      @NonNull TextView tvBatchDetail) {
    this.rootView = rootView;
    this.etGoodsNum = etGoodsNum;
    this.ivBatchLock = ivBatchLock;
    this.tvAllNum = tvAllNum;
    this.tvBatch = tvBatch;
    this.tvBatchDetail = tvBatchDetail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemWaveBatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemWaveBatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when it is given, but the view is attached only through
    // addView, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dis_item_wave_batch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemWaveBatchBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one ends the block and is reported.
    int id;
    // id is kept outside the block so the break leaves it naming the view that was not found.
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

      id = R.id.tv_batch_detail;
      TextView tvBatchDetail = rootView.findViewById(id);
      if (tvBatchDetail == null) {
        break missingId;
      }

      return new DisItemWaveBatchBinding((RelativeLayout) rootView, etGoodsNum, ivBatchLock,
          tvAllNum, tvBatch, tvBatchDetail);
    }
    // For instance, when tv_all_num is absent, et_goods_num and iv_batch_lock were already found,
    // id holds R.id.tv_all_num, and its resource name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
