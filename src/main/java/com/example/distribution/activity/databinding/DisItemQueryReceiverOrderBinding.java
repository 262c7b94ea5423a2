/*
 * Wraps the CheckBox and four TextViews of the dis_item_query_receiver_order layout in typed final
 * fields. Both inflate overloads end in bind, which looks up the five views by id in a fixed
 * order. bind throws at the first one not found, and otherwise builds an instance whose fields are
 * all non-null.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisItemQueryReceiverOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checked;

  @NonNull
  public final TextView operator;

  @NonNull
  public final TextView orderNumber;

  @NonNull
  public final TextView receiverTime;

  @NonNull
  public final TextView supplier;

  /**
   * Private; bind is the only caller and has already rejected null views.
   */
  private DisItemQueryReceiverOrderBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checked, @NonNull TextView operator, @NonNull TextView orderNumber,
      @NonNull TextView receiverTime, @NonNull TextView supplier) {
    this.rootView = rootView;
    this.checked = checked;
    this.operator = operator;
    this.orderNumber = orderNumber;
    this.receiverTime = receiverTime;
    this.supplier = supplier;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemQueryReceiverOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout_ attributes on the root element are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemQueryReceiverOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false regardless of attachToParent, so the inflater returns the layout root, not the
    // parent; the parent is used only to create layout params.
    View root = inflater.inflate(R.layout.dis_item_query_receiver_order, parent, false);
    // A null parent together with true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemQueryReceiverOrderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checked;
      // The cast throws ClassCastException if the view under this id is not a CheckBox, before any
      // null check.
      CheckBox checked = (CheckBox) rootView.findViewById(id);
      if (checked == null) {
        break missingId;
      }

      id = R.id.operator;
      TextView operator = (TextView) rootView.findViewById(id);
      if (operator == null) {
        break missingId;
      }

      id = R.id.orderNumber;
      TextView orderNumber = (TextView) rootView.findViewById(id);
      if (orderNumber == null) {
        break missingId;
      }

      id = R.id.receiverTime;
      TextView receiverTime = (TextView) rootView.findViewById(id);
      if (receiverTime == null) {
        break missingId;
      }

      id = R.id.supplier;
      TextView supplier = (TextView) rootView.findViewById(id);
      if (supplier == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all five lookups succeeded.
      return new DisItemQueryReceiverOrderBinding((LinearLayout) rootView, checked, operator,
          orderNumber, receiverTime, supplier);
    }
    // For example, if receiverTime is absent, checked, operator and orderNumber are found, id
    // holds R.id.receiverTime, and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
