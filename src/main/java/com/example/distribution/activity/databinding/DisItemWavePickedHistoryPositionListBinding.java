/*
 * Binds the dis_item_wave_picked_history_position_list layout: a LinearLayout root holding a
 * RecyclerView and a TextView. The inflate overloads inflate the layout and pass the result to
 * bind. bind looks up both children and throws a NullPointerException naming the first id it
 * cannot find.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisItemWavePickedHistoryPositionListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView goodsList;

  @NonNull
  public final TextView tvPosition;

  private DisItemWavePickedHistoryPositionListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView goodsList, @NonNull TextView tvPosition) {
    this.rootView = rootView;
    this.goodsList = goodsList;
    this.tvPosition = tvPosition;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemWavePickedHistoryPositionListBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemWavePickedHistoryPositionListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done by hand so that root stays
    // the inflated view, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dis_item_wave_picked_history_position_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemWavePickedHistoryPositionListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Breaking out of this block leaves id set to the lookup that failed. goodsList is checked
    // before tv_position, so if both are missing only goodsList is reported.
    missingId: {
      id = R.id.goodsList;
      RecyclerView goodsList = (RecyclerView) rootView.findViewById(id);
      if (goodsList == null) {
        break missingId;
      }

      id = R.id.tv_position;
      TextView tvPosition = (TextView) rootView.findViewById(id);
      if (tvPosition == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DisItemWavePickedHistoryPositionListBinding((LinearLayout) rootView, goodsList,
          tvPosition);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
