/*
 * Binds the batch-picking row layout to typed fields. Both inflate overloads end in bind, which
 * looks up four child views under the LinearLayout root and passes them to the private
 * constructor. A binding therefore exists only once every required view was found; otherwise bind
 * throws with the missing view's resource name.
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

public final class SvItemBatchPickingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView etGoodsNum;

  @NonNull
  public final ImageView ivBatchLock;

  @NonNull
  public final TextView tvAllNum;

  @NonNull
  public final TextView tvBatch;

  private SvItemBatchPickingBinding(@NonNull LinearLayout rootView, @NonNull TextView etGoodsNum,
      @NonNull ImageView ivBatchLock, @NonNull TextView tvAllNum, @NonNull TextView tvBatch) {
    this.rootView = rootView;
    this.etGoodsNum = etGoodsNum;
    this.ivBatchLock = ivBatchLock;
    this.tvAllNum = tvAllNum;
    this.tvBatch = tvBatch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SvItemBatchPickingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SvItemBatchPickingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can shape the layout parameters, and attachment is held back
    // as false. The view is added below only when asked, so bind always receives the row's own
    // root rather than the parent.
    View root = inflater.inflate(R.layout.sv_item_batch_picking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SvItemBatchPickingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in field order and the first null breaks out, so only that view is reported. For
    // example, if et_goods_num is found but iv_batch_lock is not, id still holds
    // R.id.iv_batch_lock when the throw is reached.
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

      // The cast requires the layout's root to be a LinearLayout, else this fails with
      // ClassCastException.
      return new SvItemBatchPickingBinding((LinearLayout) rootView, etGoodsNum, ivBatchLock,
          tvAllNum, tvBatch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
