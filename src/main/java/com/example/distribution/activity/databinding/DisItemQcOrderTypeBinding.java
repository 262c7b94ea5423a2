/*
 * Wraps the six TextViews of the dis_item_qc_order_type layout in typed final fields. inflate
 * produces the view tree and hands its root to bind. bind finds each TextView by id in order and
 * throws at the first one missing, so a returned binding has every field set.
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

public final class DisItemQcOrderTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView disQcCreateTime;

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

  /**
   * Reached only from bind, after each view was checked for null.
   */
  private DisItemQcOrderTypeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView disQcCreateTime, @NonNull TextView disQcOrderNo,
      @NonNull TextView disQcOrderStatus, @NonNull TextView disQcPercent,
      @NonNull TextView disQcStoreType, @NonNull TextView disQcSupplier) {
    this.rootView = rootView;
    this.disQcCreateTime = disQcCreateTime;
    this.disQcOrderNo = disQcOrderNo;
    this.disQcOrderStatus = disQcOrderStatus;
    this.disQcPercent = disQcPercent;
    this.disQcStoreType = disQcStoreType;
    this.disQcSupplier = disQcSupplier;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemQcOrderTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemQcOrderTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching is done below by addView so that bind
    // receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.dis_item_qc_order_type, parent, false);
    // A null parent with attachToParent true fails here, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemQcOrderTypeBinding bind(@NonNull View rootView) {
    // Keeps the id of the latest lookup so the failure path can name the missing view.
    int id;
    missingId: {
      id = R.id.dis_qc_create_time;
      TextView disQcCreateTime = (TextView) rootView.findViewById(id);
      if (disQcCreateTime == null) {
        break missingId;
      }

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

      // The root is cast only here, after all six lookups; a root that is not a LinearLayout
      // throws ClassCastException at this point.
      return new DisItemQcOrderTypeBinding((LinearLayout) rootView, disQcCreateTime, disQcOrderNo,
          disQcOrderStatus, disQcPercent, disQcStoreType, disQcSupplier);
    }
    // For example, if dis_qc_percent is absent, the first three lookups succeed and the error
    // names that id; later ids are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
