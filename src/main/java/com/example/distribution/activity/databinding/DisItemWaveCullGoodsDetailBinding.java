/*
 * Gives typed access to the three text views of a dis_item_wave_cull_goods_detail row rooted in a
 * LinearLayout. inflate hands the created view to bind, which finds tvCount, tvGoodsNo and
 * tvSpecNo in that order and either builds the instance through the private constructor or throws
 * a NullPointerException naming the first id not found.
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

public final class DisItemWaveCullGoodsDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvGoodsNo;

  @NonNull
  public final TextView tvSpecNo;

  /**
   * Private, so bind is the only way to create an instance and every field is set once it exists.
   */
  private DisItemWaveCullGoodsDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCount, @NonNull TextView tvGoodsNo, @NonNull TextView tvSpecNo) {
    this.rootView = rootView;
    this.tvCount = tvCount;
    this.tvGoodsNo = tvGoodsNo;
    this.tvSpecNo = tvSpecNo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemWaveCullGoodsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemWaveCullGoodsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attachment happens through addView when attachToParent
    // is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.dis_item_wave_cull_goods_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemWaveCullGoodsDetailBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one ends the block and is reported.
    int id;
    missingId: {
      id = R.id.tvCount;
      TextView tvCount = rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvGoodsNo;
      TextView tvGoodsNo = rootView.findViewById(id);
      if (tvGoodsNo == null) {
        break missingId;
      }

      id = R.id.tvSpecNo;
      TextView tvSpecNo = rootView.findViewById(id);
      if (tvSpecNo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even after all three
      // lookups succeeded.
      return new DisItemWaveCullGoodsDetailBinding((LinearLayout) rootView, tvCount, tvGoodsNo,
          tvSpecNo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
