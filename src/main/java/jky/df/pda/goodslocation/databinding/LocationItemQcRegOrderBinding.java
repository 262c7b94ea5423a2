/*
 * Wraps one inflated item layout and exposes its five text views as final fields, so callers reach
 * them without their own lookups. Either inflate overload builds the view tree and passes it to
 * bind, which looks up each ID once and creates the instance through the private constructor. bind
 * can also be called on a view tree that already exists, which skips inflation.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jky.df.pda.goodslocation.R;

/**
 * Instances are created only inside bind, after every lookup has succeeded, so none of the view
 * fields is ever null.
 */
public final class LocationItemQcRegOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView goodsCount;

  @NonNull
  public final TextView operator;

  @NonNull
  public final TextView orderNo;

  @NonNull
  public final TextView qcNo;

  @NonNull
  public final TextView time;

  private LocationItemQcRegOrderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView goodsCount, @NonNull TextView operator, @NonNull TextView orderNo,
      @NonNull TextView qcNo, @NonNull TextView time) {
    this.rootView = rootView;
    this.goodsCount = goodsCount;
    this.operator = operator;
    this.orderNo = orderNo;
    this.qcNo = qcNo;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationItemQcRegOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationItemQcRegOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while inflating with attachToParent false lets the parent supply layout
    // parameters for the root without adding it. The add happens below only on request, and parent
    // must then be non-null or addView throws.
    View root = inflater.inflate(R.layout.location_item_qc_reg_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationItemQcRegOrderBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.goodsCount;
      TextView goodsCount = rootView.findViewById(id);
      if (goodsCount == null) {
        break missingId;
      }

      id = R.id.operator;
      TextView operator = rootView.findViewById(id);
      if (operator == null) {
        break missingId;
      }

      id = R.id.orderNo;
      TextView orderNo = rootView.findViewById(id);
      if (orderNo == null) {
        break missingId;
      }

      id = R.id.qcNo;
      TextView qcNo = rootView.findViewById(id);
      if (qcNo == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      // The cast requires the root of the bound tree to be a LinearLayout; any other root class
      // ends in a ClassCastException instead of the missing-view error.
      return new LocationItemQcRegOrderBinding((LinearLayout) rootView, goodsCount, operator,
          orderNo, qcNo, time);
    }
    // Reached only by a break, so id is the first ID whose lookup returned null, and its resource
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
