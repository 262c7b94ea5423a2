/*
 * Binds the dis_item_goods_batch row layout, exposing its root LinearLayout and two TextViews.
 * inflate builds the view tree and calls bind, which takes the root directly and finds tv_all_num
 * and tv_batch by ID. If either is absent, bind throws a NullPointerException that names the first
 * missing one.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisItemGoodsBatchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind assigns the root here instead of searching for it.
   */
  @NonNull
  public final LinearLayout llItemSerial;

  @NonNull
  public final TextView tvAllNum;

  @NonNull
  public final TextView tvBatch;

  private DisItemGoodsBatchBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llItemSerial, @NonNull TextView tvAllNum, @NonNull TextView tvBatch) {
    this.rootView = rootView;
    this.llItemSerial = llItemSerial;
    this.tvAllNum = tvAllNum;
    this.tvBatch = tvBatch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemGoodsBatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemGoodsBatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dis_item_goods_batch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemGoodsBatchBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its ID in "id".
    int id;
    missingId: {
      // Taking the root needs no lookup, so id is not set yet; it is never read unassigned,
      // because every break comes after id has been assigned. A root that is not a LinearLayout
      // throws ClassCastException here.
      LinearLayout llItemSerial = (LinearLayout) rootView;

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

      return new DisItemGoodsBatchBinding((LinearLayout) rootView, llItemSerial, tvAllNum, tvBatch);
    }
    // Reached only through a break, with id holding the missing view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
