/*
 * Binds the dis_fragment_base_allocate layout, a LinearLayout root with eleven child views: a
 * confirm button, a remarks input inside its own LinearLayout, warehouse and position texts, an
 * OwnerView, a RecyclerView, a reset text and a stock amount text. Callers inflate it, or hand an
 * existing root to bind, and then read the public fields. bind searches the ids one by one from
 * bt_sure to warehouseName, so construction happens only when all eleven are found, and no field
 * of an instance is ever null.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.OwnerView;
import df.jky.pda.router.widget.InputEditText;

public final class DisFragmentBaseAllocateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btSure;

  @NonNull
  public final InputEditText etRemarks;

  @NonNull
  public final TextView inWarehouseName;

  @NonNull
  public final LinearLayout llRemarks;

  @NonNull
  public final OwnerView ownerView;

  @NonNull
  public final LinearLayout positionLayout;

  @NonNull
  public final TextView positionName;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView reset;

  @NonNull
  public final TextView tvStockAmount;

  @NonNull
  public final TextView warehouseName;

  private DisFragmentBaseAllocateBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btSure, @NonNull InputEditText etRemarks,
      @NonNull TextView inWarehouseName, @NonNull LinearLayout llRemarks,
      @NonNull OwnerView ownerView, @NonNull LinearLayout positionLayout,
      @NonNull TextView positionName, @NonNull RecyclerView recyclerView, @NonNull TextView reset,
      @NonNull TextView tvStockAmount, @NonNull TextView warehouseName) {
    this.rootView = rootView;
    this.btSure = btSure;
    this.etRemarks = etRemarks;
    this.inWarehouseName = inWarehouseName;
    this.llRemarks = llRemarks;
    this.ownerView = ownerView;
    this.positionLayout = positionLayout;
    this.positionName = positionName;
    this.recyclerView = recyclerView;
    this.reset = reset;
    this.tvStockAmount = tvStockAmount;
    this.warehouseName = warehouseName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisFragmentBaseAllocateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisFragmentBaseAllocateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that the returned view is the LinearLayout root itself;
    // when attachToParent is true it is added by hand, and parent must not be null.
    View root = inflater.inflate(R.layout.dis_fragment_base_allocate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisFragmentBaseAllocateBinding bind(@NonNull View rootView) {
    // Looks up each required view; leaves the block with the id of the first one missing.
    int id;
    missingId: {
      id = R.id.bt_sure;
      // findViewById searches the root and all of its descendants, so these views may sit at any
      // depth in the layout.
      AppCompatButton btSure = rootView.findViewById(id);
      if (btSure == null) {
        break missingId;
      }

      id = R.id.et_remarks;
      InputEditText etRemarks = rootView.findViewById(id);
      if (etRemarks == null) {
        break missingId;
      }

      id = R.id.inWarehouseName;
      TextView inWarehouseName = rootView.findViewById(id);
      if (inWarehouseName == null) {
        break missingId;
      }

      id = R.id.ll_remarks;
      // The remarks container is bound as well as the input inside it, so the whole remarks row
      // can be reached separately from etRemarks.
      LinearLayout llRemarks = rootView.findViewById(id);
      if (llRemarks == null) {
        break missingId;
      }

      id = R.id.ownerView;
      OwnerView ownerView = rootView.findViewById(id);
      if (ownerView == null) {
        break missingId;
      }

      id = R.id.positionLayout;
      // positionLayout and positionName are separate lookups; the container can be present while
      // its text is missing, and bind still fails on positionName.
      LinearLayout positionLayout = rootView.findViewById(id);
      if (positionLayout == null) {
        break missingId;
      }

      id = R.id.positionName;
      TextView positionName = rootView.findViewById(id);
      if (positionName == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.reset;
      TextView reset = rootView.findViewById(id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.tvStockAmount;
      TextView tvStockAmount = rootView.findViewById(id);
      if (tvStockAmount == null) {
        break missingId;
      }

      id = R.id.warehouseName;
      TextView warehouseName = rootView.findViewById(id);
      if (warehouseName == null) {
        break missingId;
      }

      // The root is cast only after all eleven lookups succeed; a root that is not a LinearLayout
      // throws ClassCastException here.
      return new DisFragmentBaseAllocateBinding((LinearLayout) rootView, btSure, etRemarks,
          inWarehouseName, llRemarks, ownerView, positionLayout, positionName, recyclerView, reset,
          tvStockAmount, warehouseName);
    }
    // id names the first view in lookup order that was missing. For example, with both et_remarks
    // and reset absent, the message names et_remarks, because reset is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
