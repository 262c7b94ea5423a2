/*
 * Holds typed references to the views of the return-goods-by-original-order layout, whose root is
 * a LinearLayout. Both inflate forms inflate detached and end in bind. bind resolves the five
 * required child views by id and stops with an exception naming the first one absent. The instance
 * keeps only these final fields.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.ChooseItemView;

public final class DisActivityCombineReturnGoodsByOriginalOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btStartReturn;

  @NonNull
  public final ChooseItemView chooseLogisticView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvReset;

  private DisActivityCombineReturnGoodsByOriginalOrderBinding(@NonNull LinearLayout rootView,
      @NonNull Button btStartReturn, @NonNull ChooseItemView chooseLogisticView,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvCount, @NonNull TextView tvReset) {
    this.rootView = rootView;
    this.btStartReturn = btStartReturn;
    this.chooseLogisticView = chooseLogisticView;
    this.recyclerView = recyclerView;
    this.tvCount = tvCount;
    this.tvReset = tvReset;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivityCombineReturnGoodsByOriginalOrderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityCombineReturnGoodsByOriginalOrderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the layout root, not parent. The root is attached
    // below only when asked, which requires a non-null parent.
    View root = inflater
        .inflate(R.layout.dis_activity_combine_return_goods_by_original_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order. For example, with recyclerView and tvReset both absent, the
   * message names recyclerView only.
   */
  @NonNull
  public static DisActivityCombineReturnGoodsByOriginalOrderBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id naming it.
    int id;
    missingId: {
      id = R.id.btStartReturn;
      Button btStartReturn = rootView.findViewById(id);
      if (btStartReturn == null) {
        break missingId;
      }

      id = R.id.chooseLogisticView;
      ChooseItemView chooseLogisticView = rootView.findViewById(id);
      if (chooseLogisticView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvReset;
      TextView tvReset = rootView.findViewById(id);
      if (tvReset == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null views.
      return new DisActivityCombineReturnGoodsByOriginalOrderBinding((LinearLayout) rootView,
          btStartReturn, chooseLogisticView, recyclerView, tvCount, tvReset);
    }
    // Runs only after a break, when id still holds the id of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
