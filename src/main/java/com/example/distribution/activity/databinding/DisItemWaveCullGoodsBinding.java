/*
 * Gives typed access to a dis_item_wave_cull_goods row rooted in a LinearLayout that holds a
 * RecyclerView and two text views. inflate passes the view to bind, which finds the three ids in
 * order, then either builds the instance or throws a NullPointerException naming the first missing
 * id.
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

public final class DisItemWaveCullGoodsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only the reference is held; no adapter or layout manager is set on it here.
   */
  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView tvPositionName;

  @NonNull
  public final TextView tvRowNo;

  private DisItemWaveCullGoodsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recycleView, @NonNull TextView tvPositionName,
      @NonNull TextView tvRowNo) {
    this.rootView = rootView;
    this.recycleView = recycleView;
    this.tvPositionName = tvPositionName;
    this.tvRowNo = tvRowNo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemWaveCullGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemWaveCullGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView runs only when attachToParent is true, so that case needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.dis_item_wave_cull_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemWaveCullGoodsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one ends the block and is reported.
    int id;
    // id is declared outside the block so that after a break it still names the view just looked
    // up.
    missingId: {
      id = R.id.recycleView;
      RecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.tvPositionName;
      TextView tvPositionName = rootView.findViewById(id);
      if (tvPositionName == null) {
        break missingId;
      }

      id = R.id.tvRowNo;
      TextView tvRowNo = rootView.findViewById(id);
      if (tvRowNo == null) {
        break missingId;
      }

      return new DisItemWaveCullGoodsBinding((LinearLayout) rootView, recycleView, tvPositionName,
          tvRowNo);
    }
    // For example, a layout lacking tvPositionName passes the recycleView check, breaks with id
    // equal to R.id.tvPositionName, and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
