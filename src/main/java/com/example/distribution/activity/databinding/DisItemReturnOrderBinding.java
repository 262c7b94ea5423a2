/*
 * Binds the dis_item_return_order layout to six typed TextView references under a LinearLayout
 * root. inflate builds the tree and passes it to bind. bind looks up each TextView by id in
 * declaration order and calls the private constructor only if all six are found. Otherwise it
 * throws NullPointerException naming the first missing id.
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

public final class DisItemReturnOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView goodsCount;

  @NonNull
  public final TextView ownerName;

  @NonNull
  public final TextView tradeAfterNo;

  @NonNull
  public final TextView tvCreateTime;

  @NonNull
  public final TextView tvOrderType;

  @NonNull
  public final TextView tvUpdateTime;

  private DisItemReturnOrderBinding(@NonNull LinearLayout rootView, @NonNull TextView goodsCount,
      @NonNull TextView ownerName, @NonNull TextView tradeAfterNo, @NonNull TextView tvCreateTime,
      @NonNull TextView tvOrderType, @NonNull TextView tvUpdateTime) {
    this.rootView = rootView;
    this.goodsCount = goodsCount;
    this.ownerName = ownerName;
    this.tradeAfterNo = tradeAfterNo;
    this.tvCreateTime = tvCreateTime;
    this.tvOrderType = tvOrderType;
    this.tvUpdateTime = tvUpdateTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemReturnOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemReturnOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching, if asked for, happens below and then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.dis_item_return_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemReturnOrderBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    // On a break, id holds the failing lookup. For example, if tv_order_type is absent, goodsCount
    // through tv_create_time were found and the message names tv_order_type, while tv_update_time
    // is never searched.
    missingId: {
      id = R.id.goodsCount;
      TextView goodsCount = rootView.findViewById(id);
      if (goodsCount == null) {
        break missingId;
      }

      id = R.id.ownerName;
      TextView ownerName = rootView.findViewById(id);
      if (ownerName == null) {
        break missingId;
      }

      id = R.id.tradeAfterNo;
      TextView tradeAfterNo = rootView.findViewById(id);
      if (tradeAfterNo == null) {
        break missingId;
      }

      id = R.id.tv_create_time;
      TextView tvCreateTime = rootView.findViewById(id);
      if (tvCreateTime == null) {
        break missingId;
      }

      id = R.id.tv_order_type;
      TextView tvOrderType = rootView.findViewById(id);
      if (tvOrderType == null) {
        break missingId;
      }

      id = R.id.tv_update_time;
      TextView tvUpdateTime = rootView.findViewById(id);
      if (tvUpdateTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a LinearLayout, even when all
      // six children exist.
      return new DisItemReturnOrderBinding((LinearLayout) rootView, goodsCount, ownerName,
          tradeAfterNo, tvCreateTime, tvOrderType, tvUpdateTime);
    }
    // Builds the message from the resource name of the missing id; no binding is created on this
    // path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
