/*
 * Binds the eight TextViews of the dis_item_shelf layout to public final fields of one object
 * whose root is a LinearLayout. inflate creates the view hierarchy and hands it to bind, and bind
 * can also be called directly on a view that was inflated elsewhere. After a successful bind every
 * field is non-null, because any missing id aborts with a NullPointerException instead of
 * returning a partial binding.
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

public final class DisItemShelfBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView disQcOrderNo;

  @NonNull
  public final TextView disQcOrderStatus;

  @NonNull
  public final TextView disQcPercent;

  @NonNull
  public final TextView disQcStoreType;

  @NonNull
  public final TextView disQcSupplier;

  @NonNull
  public final TextView tvCreate;

  @NonNull
  public final TextView tvOwnerName;

  @NonNull
  public final TextView tvPickCart;

  private DisItemShelfBinding(@NonNull LinearLayout rootView, @NonNull TextView disQcOrderNo,
      @NonNull TextView disQcOrderStatus, @NonNull TextView disQcPercent,
      @NonNull TextView disQcStoreType, @NonNull TextView disQcSupplier,
      @NonNull TextView tvCreate, @NonNull TextView tvOwnerName, @NonNull TextView tvPickCart) {
    this.rootView = rootView;
    this.disQcOrderNo = disQcOrderNo;
    this.disQcOrderStatus = disQcOrderStatus;
    this.disQcPercent = disQcPercent;
    this.disQcStoreType = disQcStoreType;
    this.disQcSupplier = disQcSupplier;
    this.tvCreate = tvCreate;
    this.tvOwnerName = tvOwnerName;
    this.tvPickCart = tvPickCart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemShelfBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout attributes are not turned into layout params; the
    // three-argument form is the one that lets a known ViewGroup supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemShelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and attaching by hand below means the view passed to bind
    // is the item root itself, not the parent.
    View root = inflater.inflate(R.layout.dis_item_shelf, parent, false);
    // A true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemShelfBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one leaves the block with its id.
    int id;
    // findViewById searches rootView and all its descendants, so each id is resolved anywhere in
    // the item tree; the checks run in field order and stop at the first absent view.
    missingId: {
      id = R.id.dis_qc_order_no;
      TextView disQcOrderNo = (TextView) rootView.findViewById(id);
      if (disQcOrderNo == null) {
        break missingId;
      }

      id = R.id.dis_qc_order_status;
      TextView disQcOrderStatus = (TextView) rootView.findViewById(id);
      if (disQcOrderStatus == null) {
        break missingId;
      }

      id = R.id.dis_qc_percent;
      TextView disQcPercent = (TextView) rootView.findViewById(id);
      if (disQcPercent == null) {
        break missingId;
      }

      id = R.id.dis_qc_store_type;
      TextView disQcStoreType = (TextView) rootView.findViewById(id);
      if (disQcStoreType == null) {
        break missingId;
      }

      id = R.id.dis_qc_supplier;
      TextView disQcSupplier = (TextView) rootView.findViewById(id);
      if (disQcSupplier == null) {
        break missingId;
      }

      id = R.id.tv_create;
      TextView tvCreate = (TextView) rootView.findViewById(id);
      if (tvCreate == null) {
        break missingId;
      }

      id = R.id.tv_owner_name;
      TextView tvOwnerName = (TextView) rootView.findViewById(id);
      if (tvOwnerName == null) {
        break missingId;
      }

      id = R.id.tv_pick_cart;
      TextView tvPickCart = (TextView) rootView.findViewById(id);
      if (tvPickCart == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list; all eight are TextViews, so a
      // swapped pair would still compile and bind the wrong views.
      return new DisItemShelfBinding((LinearLayout) rootView, disQcOrderNo, disQcOrderStatus,
          disQcPercent, disQcStoreType, disQcSupplier, tvCreate, tvOwnerName, tvPickCart);
    }
    // The resource name is looked up only on this failure path, so successful binds do no string
    // work.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
