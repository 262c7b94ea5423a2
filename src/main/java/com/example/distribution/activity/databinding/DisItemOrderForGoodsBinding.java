/*
 * Holds references into an order list item whose root is itself a SwipeMenuLayout, with four text
 * views inside it. bind takes the root as the swipe view without a lookup. It then resolves the
 * four text ids in order and throws NullPointerException naming the first one that is absent.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.SwipeMenuLayout;

public final class DisItemOrderForGoodsBinding implements ViewBinding {
  @NonNull
  private final SwipeMenuLayout rootView;

  /**
   * Always the same object as rootView, because bind passes the root for both. Using swipe or
   * getRoot gives the same view.
   */
  @NonNull
  public final SwipeMenuLayout swipe;

  @NonNull
  public final TextView tvCreateTime;

  @NonNull
  public final TextView tvLogisticsName;

  @NonNull
  public final TextView tvLogisticsNum;

  @NonNull
  public final TextView tvPrint;

  /**
   * Parameter order must match the call in bind, since the four TextView parameters can be swapped
   * without a compile error.
   */
  private DisItemOrderForGoodsBinding(@NonNull SwipeMenuLayout rootView,
      @NonNull SwipeMenuLayout swipe, @NonNull TextView tvCreateTime,
      @NonNull TextView tvLogisticsName, @NonNull TextView tvLogisticsNum,
      @NonNull TextView tvPrint) {
    this.rootView = rootView;
    this.swipe = swipe;
    this.tvCreateTime = tvCreateTime;
    this.tvLogisticsName = tvLogisticsName;
    this.tvLogisticsNum = tvLogisticsNum;
    this.tvPrint = tvPrint;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemOrderForGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemOrderForGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so bind receives the item root; with attachToParent true, parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.dis_item_order_for_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemOrderForGoodsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // There is no findViewById here: the root is cast directly. A root that is not a
      // SwipeMenuLayout throws ClassCastException before any id check, and this step never breaks
      // out.
      SwipeMenuLayout swipe = (SwipeMenuLayout) rootView;

      // Because swipe cannot fail, id is first set here, so the message below can only name one of
      // the four text ids.
      id = R.id.tv_create_time;
      TextView tvCreateTime = rootView.findViewById(id);
      if (tvCreateTime == null) {
        break missingId;
      }

      id = R.id.tv_logistics_name;
      TextView tvLogisticsName = rootView.findViewById(id);
      if (tvLogisticsName == null) {
        break missingId;
      }

      id = R.id.tv_logistics_num;
      TextView tvLogisticsNum = rootView.findViewById(id);
      if (tvLogisticsNum == null) {
        break missingId;
      }

      id = R.id.tv_print;
      TextView tvPrint = rootView.findViewById(id);
      if (tvPrint == null) {
        break missingId;
      }

      return new DisItemOrderForGoodsBinding((SwipeMenuLayout) rootView, swipe, tvCreateTime,
          tvLogisticsName, tvLogisticsNum, tvPrint);
    }
    // getResourceName turns the failed id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
