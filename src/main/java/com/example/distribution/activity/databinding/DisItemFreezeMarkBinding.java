/*
 * Holds the three TextViews of the dis_item_freeze_mark row layout, whose root must be a
 * LinearLayout. inflate creates the view tree and passes it to bind. bind looks the TextViews up
 * by ID in the order operatorTime, operatorType, orderNo, and throws a NullPointerException naming
 * the first one it cannot find.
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

public final class DisItemFreezeMarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView operatorTime;

  @NonNull
  public final TextView operatorType;

  @NonNull
  public final TextView orderNo;

  /**
   * Called only from bind once all three views have been found, so none of the stored references
   * is null.
   */
  private DisItemFreezeMarkBinding(@NonNull LinearLayout rootView,
      @NonNull TextView operatorTime, @NonNull TextView operatorType,
      @NonNull TextView orderNo) {
    this.rootView = rootView;
    this.operatorTime = operatorTime;
    this.operatorType = operatorType;
    this.orderNo = orderNo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemFreezeMarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemFreezeMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dis_item_freeze_mark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The labelled block is left by break as soon as a lookup returns null, and id then still holds
   * that view's ID; for example, it is R.id.operatorType if the first lookup succeeded and the
   * second did not.
   */
  @NonNull
  public static DisItemFreezeMarkBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its ID in "id".
    int id;
    missingId: {
      id = R.id.operatorTime;
      TextView operatorTime = rootView.findViewById(id);
      if (operatorTime == null) {
        break missingId;
      }

      id = R.id.operatorType;
      TextView operatorType = rootView.findViewById(id);
      if (operatorType == null) {
        break missingId;
      }

      id = R.id.orderNo;
      TextView orderNo = rootView.findViewById(id);
      if (orderNo == null) {
        break missingId;
      }

      return new DisItemFreezeMarkBinding((LinearLayout) rootView, operatorTime, operatorType,
          orderNo);
    }
    // Resolves the ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
