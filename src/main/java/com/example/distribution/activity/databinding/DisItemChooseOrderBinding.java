/*
 * Gives typed access to the four text children of the dis_item_choose_order layout. Either inflate
 * method inflates the layout and passes the root to bind, which finds each child by id and builds
 * the binding only when all four are present. The first missing child, in lookup order, ends bind
 * with a NullPointerException naming its id.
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

public final class DisItemChooseOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView orderNo;

  @NonNull
  public final TextView orderStatus;

  @NonNull
  public final TextView owner;

  @NonNull
  public final TextView warehouse;

  private DisItemChooseOrderBinding(@NonNull LinearLayout rootView, @NonNull TextView orderNo,
      @NonNull TextView orderStatus, @NonNull TextView owner, @NonNull TextView warehouse) {
    this.rootView = rootView;
    this.orderNo = orderNo;
    this.orderStatus = orderStatus;
    this.owner = owner;
    this.warehouse = warehouse;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemChooseOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemChooseOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching, if requested, is done with addView
    // afterwards, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.dis_item_choose_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemChooseOrderBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Lookups run orderNo, orderStatus, owner, warehouse; if orderNo and orderStatus exist but
    // owner does not, id is left as R.id.owner and that is reported.
    missingId: {
      id = R.id.orderNo;
      TextView orderNo = rootView.findViewById(id);
      if (orderNo == null) {
        break missingId;
      }

      id = R.id.orderStatus;
      TextView orderStatus = rootView.findViewById(id);
      if (orderStatus == null) {
        break missingId;
      }

      id = R.id.owner;
      TextView owner = rootView.findViewById(id);
      if (owner == null) {
        break missingId;
      }

      id = R.id.warehouse;
      TextView warehouse = rootView.findViewById(id);
      if (warehouse == null) {
        break missingId;
      }

      // Every child was found by this point; the root must still be a LinearLayout or the cast
      // throws ClassCastException.
      return new DisItemChooseOrderBinding((LinearLayout) rootView, orderNo, orderStatus, owner,
          warehouse);
    }
    // Resolves the failing id to its package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
