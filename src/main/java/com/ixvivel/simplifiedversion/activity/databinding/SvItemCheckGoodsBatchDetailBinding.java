/*
 * Binds the batch detail row, a LinearLayout holding a batch text and a batch stock text, to typed
 * fields. Either inflate overload loads the layout and passes its root to bind. bind looks up both
 * TextViews in turn and builds the binding only when both exist; otherwise it throws naming the
 * missing one.
 */
package com.ixvivel.simplifiedversion.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvivel.simplifiedversion.activity.R;

public final class SvItemCheckGoodsBatchDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView svTvBatch;

  @NonNull
  public final TextView svTvBatchStock;

  private SvItemCheckGoodsBatchDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView svTvBatch, @NonNull TextView svTvBatchStock) {
    this.rootView = rootView;
    this.svTvBatch = svTvBatch;
    this.svTvBatchStock = svTvBatchStock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SvItemCheckGoodsBatchDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SvItemCheckGoodsBatchDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets it supply layout parameters without attaching
    // the view. Attachment is done separately below, so the returned root stays the row.
    View root = inflater.inflate(R.layout.sv_item_check_goods_batch_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SvItemCheckGoodsBatchDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // sv_tv_batch is checked before sv_tv_batch_stock, so when both are absent the error names
    // sv_tv_batch only.
    missingId: {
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

      // The root is cast to LinearLayout here, so a layout whose root has another type fails with
      // ClassCastException after both lookups succeed.
      return new SvItemCheckGoodsBatchDetailBinding((LinearLayout) rootView, svTvBatch,
          svTvBatchStock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
