/*
 * Holds typed references to the four TextViews of the dis_item_single_pick_box_detail layout under
 * its LinearLayout root. Either inflate overload creates the layout and passes its root to bind.
 * bind finds the views by id in a fixed order and throws a NullPointerException naming the first
 * id it cannot find.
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

public final class DisItemSinglePickBoxDetailBinding implements ViewBinding {
  /**
   * The root is private and exposed only through getRoot, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView batchNo;

  @NonNull
  public final TextView boxNo;

  @NonNull
  public final TextView goodsCount;

  @NonNull
  public final TextView pickCount;

  /**
   * The constructor is private, so an instance exists only after bind has found all four views.
   */
  private DisItemSinglePickBoxDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView batchNo, @NonNull TextView boxNo, @NonNull TextView goodsCount,
      @NonNull TextView pickCount) {
    this.rootView = rootView;
    this.batchNo = batchNo;
    this.boxNo = boxNo;
    this.goodsCount = goodsCount;
    this.pickCount = pickCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemSinglePickBoxDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches the view, so the returned value is the layout's own root. When
   * attachToParent is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static DisItemSinglePickBoxDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dis_item_single_pick_box_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemSinglePickBoxDetailBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the id of that view.
    int id;
    // Worked case: if goodsCount is missing, batchNo and boxNo are found, id is left at
    // R.id.goodsCount, and pickCount is not searched.
    missingId: {
      id = R.id.batchNo;
      TextView batchNo = rootView.findViewById(id);
      if (batchNo == null) {
        break missingId;
      }

      id = R.id.boxNo;
      TextView boxNo = rootView.findViewById(id);
      if (boxNo == null) {
        break missingId;
      }

      id = R.id.goodsCount;
      TextView goodsCount = rootView.findViewById(id);
      if (goodsCount == null) {
        break missingId;
      }

      id = R.id.pickCount;
      TextView pickCount = rootView.findViewById(id);
      if (pickCount == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the bound view is itself a LinearLayout.
      return new DisItemSinglePickBoxDetailBinding((LinearLayout) rootView, batchNo, boxNo,
          goodsCount, pickCount);
    }
    // The resource name, not the numeric id, goes into the exception message so the missing view
    // can be identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
