/*
 * Holds the views of one item layout: an expiry text view alongside the operator, order number, QC
 * number and time text views. inflate creates the tree and hands it to bind, the single place
 * where lookups happen and the private constructor is called. bind alone serves a tree that was
 * inflated elsewhere. The lookups run in a fixed order, and a failure names only the first ID
 * found missing.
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
 * Every public field is final and set once by bind, so a binding always refers to the views found
 * at bind time.
 */
public final class LocationItemQcRegOrderExpiredBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView expireStr;

  @NonNull
  public final TextView operator;

  @NonNull
  public final TextView orderNo;

  @NonNull
  public final TextView qcNo;

  @NonNull
  public final TextView time;

  private LocationItemQcRegOrderExpiredBinding(@NonNull LinearLayout rootView,
      @NonNull TextView expireStr, @NonNull TextView operator, @NonNull TextView orderNo,
      @NonNull TextView qcNo, @NonNull TextView time) {
    this.rootView = rootView;
    this.expireStr = expireStr;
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
  public static LocationItemQcRegOrderExpiredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationItemQcRegOrderExpiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. When attachToParent is true, the root is added to parent
    // right after, and a null parent in that case makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.location_item_qc_reg_order_expired, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationItemQcRegOrderExpiredBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.expireStr;
      TextView expireStr = rootView.findViewById(id);
      if (expireStr == null) {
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

      // The root is cast to LinearLayout, the type getRoot returns; a layout with a different root
      // class fails here with a ClassCastException.
      return new LocationItemQcRegOrderExpiredBinding((LinearLayout) rootView, expireStr, operator,
          orderNo, qcNo, time);
    }
    // Control arrives here only through a break, with id left at the lookup that failed, for
    // example R.id.qcNo when the first three views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
