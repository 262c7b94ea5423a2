/*
 * Binds the dis_item_arrival_bill layout to typed final fields. Its LinearLayout root holds five
 * TextViews. Both inflate overloads inflate the layout detached and then call bind. bind checks
 * the five IDs in field order and either builds the instance or throws, naming the first ID it
 * could not find.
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

public final class DisItemArrivalBillBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView gmtCreate;

  @NonNull
  public final TextView goodsCount;

  @NonNull
  public final TextView processStatusDesc;

  @NonNull
  public final TextView tradeAfterNo;

  @NonNull
  public final TextView warehouseName;

  private DisItemArrivalBillBinding(@NonNull LinearLayout rootView, @NonNull TextView gmtCreate,
      @NonNull TextView goodsCount, @NonNull TextView processStatusDesc,
      @NonNull TextView tradeAfterNo, @NonNull TextView warehouseName) {
    this.rootView = rootView;
    this.gmtCreate = gmtCreate;
    this.goodsCount = goodsCount;
    this.processStatusDesc = processStatusDesc;
    this.tradeAfterNo = tradeAfterNo;
    this.warehouseName = warehouseName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemArrivalBillBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to resolve against; the
    // caller provides layout params when adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemArrivalBillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching yields layout params for the root and returns the
    // root for bind. Attaching afterwards requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dis_item_arrival_bill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemArrivalBillBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // A null lookup breaks out with id set to that lookup's ID, skipping the constructor. Lookups
    // after it are not run.
    missingId: {
      id = R.id.gmtCreate;
      TextView gmtCreate = rootView.findViewById(id);
      if (gmtCreate == null) {
        break missingId;
      }

      id = R.id.goodsCount;
      TextView goodsCount = rootView.findViewById(id);
      if (goodsCount == null) {
        break missingId;
      }

      id = R.id.processStatusDesc;
      TextView processStatusDesc = rootView.findViewById(id);
      if (processStatusDesc == null) {
        break missingId;
      }

      id = R.id.tradeAfterNo;
      TextView tradeAfterNo = rootView.findViewById(id);
      if (tradeAfterNo == null) {
        break missingId;
      }

      id = R.id.warehouseName;
      TextView warehouseName = rootView.findViewById(id);
      if (warehouseName == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException here.
      return new DisItemArrivalBillBinding((LinearLayout) rootView, gmtCreate, goodsCount,
          processStatusDesc, tradeAfterNo, warehouseName);
    }
    // Example: if gmtCreate and goodsCount are found but processStatusDesc is missing, the message
    // ends with id/processStatusDesc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
