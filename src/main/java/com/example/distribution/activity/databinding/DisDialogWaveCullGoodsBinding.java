/*
 * Wraps the dis_dialog_wave_cull_goods layout: a LinearLayout root with a MaxHeightRecyclerView
 * named recycleView and a tvSubmit TextView. Inflate builds the tree and passes the root to bind.
 * Bind looks up both children and constructs the binding only when both exist, throwing otherwise.
 * Fields are final and assigned once by the private constructor.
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

import df.jky.pda.common.widget.MaxHeightRecyclerView;

public final class DisDialogWaveCullGoodsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaxHeightRecyclerView recycleView;

  @NonNull
  public final TextView tvSubmit;

  private DisDialogWaveCullGoodsBinding(@NonNull LinearLayout rootView,
      @NonNull MaxHeightRecyclerView recycleView, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.recycleView = recycleView;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisDialogWaveCullGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisDialogWaveCullGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent sets layout parameters only; false keeps the inflater from attaching, and addView
    // below attaches when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dis_dialog_wave_cull_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisDialogWaveCullGoodsBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one is reported by its id.
    int id;
    // Each break skips the return and keeps id on the failed lookup; if recycleView exists but
    // tvSubmit does not, the message names tvSubmit.
    missingId: {
      id = R.id.recycleView;
      // The lookup casts to MaxHeightRecyclerView, so another view class under this id throws
      // ClassCastException.
      MaxHeightRecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      TextView tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      // The cast accepts only a LinearLayout root.
      return new DisDialogWaveCullGoodsBinding((LinearLayout) rootView, recycleView, tvSubmit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
