/*
 * Holds typed references to the nine TextViews of the dis_item_invoice layout, under a
 * LinearLayout root. Both inflate overloads end in bind, which finds each view by id once and
 * passes them to the private constructor. After that, callers fill the fields directly with no
 * further lookups. If any id is absent, bind builds nothing and throws a NullPointerException
 * naming the first missing id.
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

public final class DisItemInvoiceBinding implements ViewBinding {
  /**
   * Root of the item. It stays private and is reached through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvChannel;

  @NonNull
  public final TextView tvLogistics;

  @NonNull
  public final TextView tvLogisticsNum;

  @NonNull
  public final TextView tvOrderNum;

  @NonNull
  public final TextView tvOwner;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvWarehouse;

  /**
   * Called only from bind, after all nine lookups succeeded. All arguments after the root are
   * TextViews, so the parameter order must match the call in bind exactly.
   */
  private DisItemInvoiceBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAddress,
      @NonNull TextView tvChannel, @NonNull TextView tvLogistics,
      @NonNull TextView tvLogisticsNum, @NonNull TextView tvOrderNum, @NonNull TextView tvOwner,
      @NonNull TextView tvPhone, @NonNull TextView tvUserName, @NonNull TextView tvWarehouse) {
    this.rootView = rootView;
    this.tvAddress = tvAddress;
    this.tvChannel = tvChannel;
    this.tvLogistics = tvLogistics;
    this.tvLogisticsNum = tvLogisticsNum;
    this.tvOrderNum = tvOrderNum;
    this.tvOwner = tvOwner;
    this.tvPhone = tvPhone;
    this.tvUserName = tvUserName;
    this.tvWarehouse = tvWarehouse;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded, because inflating with attach true returns the parent
    // rather than the item root, which bind needs. The view is added afterwards.
    View root = inflater.inflate(R.layout.dis_item_invoice, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and then a null parent throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemInvoiceBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first missing id is reported below.
    int id;
    // A failed lookup breaks out of this block with id still set to that lookup's id, skipping the
    // return.
    missingId: {
      id = R.id.tv_address;
      TextView tvAddress = rootView.findViewById(id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_channel;
      TextView tvChannel = rootView.findViewById(id);
      if (tvChannel == null) {
        break missingId;
      }

      id = R.id.tv_logistics;
      TextView tvLogistics = rootView.findViewById(id);
      if (tvLogistics == null) {
        break missingId;
      }

      id = R.id.tv_logistics_num;
      TextView tvLogisticsNum = rootView.findViewById(id);
      if (tvLogisticsNum == null) {
        break missingId;
      }

      id = R.id.tv_order_num;
      TextView tvOrderNum = rootView.findViewById(id);
      if (tvOrderNum == null) {
        break missingId;
      }

      id = R.id.tv_owner;
      TextView tvOwner = rootView.findViewById(id);
      if (tvOwner == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tv_warehouse;
      TextView tvWarehouse = rootView.findViewById(id);
      if (tvWarehouse == null) {
        break missingId;
      }

      return new DisItemInvoiceBinding((LinearLayout) rootView, tvAddress, tvChannel, tvLogistics,
          tvLogisticsNum, tvOrderNum, tvOwner, tvPhone, tvUserName, tvWarehouse);
    }
    // Converts the failed numeric id to its resource name so the message says which view was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
