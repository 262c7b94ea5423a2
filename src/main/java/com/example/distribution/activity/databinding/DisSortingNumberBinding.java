/*
 * Binds the dis_sorting_number layout, a LinearLayout root with four text views, to typed fields.
 * The inflate overloads inflate without attaching, attach by hand when asked, and pass the root to
 * bind. bind uses the root itself as layoutLocationNum, then looks up the four text views in
 * order. It stops at the first missing one and throws a NullPointerException that names its id.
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

public final class DisSortingNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same view as rootView, because bind assigns the root to both.
   */
  @NonNull
  public final LinearLayout layoutLocationNum;

  @NonNull
  public final TextView tvGoodsNum;

  @NonNull
  public final TextView tvGoodsUnit;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvNumber;

  private DisSortingNumberBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutLocationNum, @NonNull TextView tvGoodsNum,
      @NonNull TextView tvGoodsUnit, @NonNull TextView tvLocation, @NonNull TextView tvNumber) {
    this.rootView = rootView;
    this.layoutLocationNum = layoutLocationNum;
    this.tvGoodsNum = tvGoodsNum;
    this.tvGoodsUnit = tvGoodsUnit;
    this.tvLocation = tvLocation;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisSortingNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisSortingNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets the inflater build layout params for it; a true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dis_sorting_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisSortingNumberBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found, for the error message.
    int id;
    missingId: {
      // The root itself serves as layoutLocationNum, so there is no lookup and no id for it. A
      // root that is not a LinearLayout throws a ClassCastException here instead of the
      // missing-view error.
      LinearLayout layoutLocationNum = (LinearLayout) rootView;

      id = R.id.tv_goods_num;
      TextView tvGoodsNum = rootView.findViewById(id);
      if (tvGoodsNum == null) {
        break missingId;
      }

      id = R.id.tv_goods_unit;
      TextView tvGoodsUnit = rootView.findViewById(id);
      if (tvGoodsUnit == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = rootView.findViewById(id);
      if (tvLocation == null) {
        break missingId;
      }

      // Lookups run in this order, so when several views are missing the error names the first.
      // For example, a layout lacking both tv_location and tvNumber reports tv_location.
      id = R.id.tvNumber;
      TextView tvNumber = rootView.findViewById(id);
      if (tvNumber == null) {
        break missingId;
      }

      return new DisSortingNumberBinding((LinearLayout) rootView, layoutLocationNum, tvGoodsNum,
          tvGoodsUnit, tvLocation, tvNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
