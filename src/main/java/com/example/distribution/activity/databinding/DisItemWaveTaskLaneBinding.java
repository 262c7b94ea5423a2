/*
 * Binds the dis_item_wave_task_lane layout, whose root is a RelativeLayout, to six typed child
 * views. inflate inflates the layout without letting the inflater attach it and passes the root to
 * bind. bind looks up each child in order and throws a NullPointerException naming the first id it
 * cannot find. Otherwise it casts the root and builds the binding.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisItemWaveTaskLaneBinding implements ViewBinding {
  /**
   * bind casts the inflated root to RelativeLayout, so changing the layout's root type makes
   * binding fail with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView etGoodsNum;

  @NonNull
  public final ImageView ivBatchLock;

  @NonNull
  public final LinearLayout laneCountLayout;

  @NonNull
  public final TextView laneNo;

  @NonNull
  public final TextView tvAllNum;

  @NonNull
  public final TextView tvBatch;

  private DisItemWaveTaskLaneBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView etGoodsNum, @NonNull ImageView ivBatchLock,
      @NonNull LinearLayout laneCountLayout, @NonNull TextView laneNo, @NonNull TextView tvAllNum,
      @NonNull TextView tvBatch) {
    this.rootView = rootView;
    this.etGoodsNum = etGoodsNum;
    this.ivBatchLock = ivBatchLock;
    this.laneCountLayout = laneCountLayout;
    this.laneNo = laneNo;
    this.tvAllNum = tvAllNum;
    this.tvBatch = tvBatch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemWaveTaskLaneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemWaveTaskLaneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is manual so that the returned binding
    // wraps the item root, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dis_item_wave_task_lane, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemWaveTaskLaneBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // On a null lookup, break leaves id at the failing view's id. et_goods_num is checked first,
    // so a layout lacking several views reports the earliest one in this order.
    missingId: {
      id = R.id.et_goods_num;
      TextView etGoodsNum = (TextView) rootView.findViewById(id);
      if (etGoodsNum == null) {
        break missingId;
      }

      id = R.id.iv_batch_lock;
      ImageView ivBatchLock = (ImageView) rootView.findViewById(id);
      if (ivBatchLock == null) {
        break missingId;
      }

      id = R.id.laneCountLayout;
      LinearLayout laneCountLayout = (LinearLayout) rootView.findViewById(id);
      if (laneCountLayout == null) {
        break missingId;
      }

      id = R.id.laneNo;
      TextView laneNo = (TextView) rootView.findViewById(id);
      if (laneNo == null) {
        break missingId;
      }

      id = R.id.tv_all_num;
      TextView tvAllNum = (TextView) rootView.findViewById(id);
      if (tvAllNum == null) {
        break missingId;
      }

      id = R.id.tv_batch;
      TextView tvBatch = (TextView) rootView.findViewById(id);
      if (tvBatch == null) {
        break missingId;
      }

      return new DisItemWaveTaskLaneBinding((RelativeLayout) rootView, etGoodsNum, ivBatchLock,
          laneCountLayout, laneNo, tvAllNum, tvBatch);
    }
    // Resolves the failing id to its resource name so the exception message identifies the view
    // instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
