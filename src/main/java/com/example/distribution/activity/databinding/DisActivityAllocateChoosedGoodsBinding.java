/*
 * Binds the dis_activity_allocate_choosed_goods layout, exposing its child views as final fields.
 * inflate produces the root and passes it to bind. bind resolves the five children by id in a
 * fixed order, then either constructs the binding or throws a NullPointerException naming the
 * first id it could not find. No included layouts appear here, so every field holds a plain view.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.OwnerView;

public final class DisActivityAllocateChoosedGoodsBinding implements ViewBinding {
  /**
   * Top-level view returned by getRoot; the child fields are all found inside it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView inWarehouseName;

  /**
   * Custom widget resolved by id like the others; the assignment in bind fails with
   * ClassCastException if the view with this id is not an OwnerView.
   */
  @NonNull
  public final OwnerView ownerView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView reset;

  @NonNull
  public final TextView warehouseName;

  private DisActivityAllocateChoosedGoodsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView inWarehouseName, @NonNull OwnerView ownerView,
      @NonNull RecyclerView recyclerView, @NonNull TextView reset, @NonNull TextView warehouseName) {
    this.rootView = rootView;
    this.inWarehouseName = inWarehouseName;
    this.ownerView = ownerView;
    this.recyclerView = recyclerView;
    this.reset = reset;
    this.warehouseName = warehouseName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false), so the returned root is not attached to any container.
   */
  @NonNull
  public static DisActivityAllocateChoosedGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityAllocateChoosedGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied afterwards by addView, so the inflater returns the layout root
    // instead of parent.
    View root = inflater.inflate(R.layout.dis_activity_allocate_choosed_goods, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityAllocateChoosedGoodsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // Lookups run from inWarehouseName to warehouseName; the first null stops the chain and the
    // throw below reports its id.
    missingId: {
      id = R.id.inWarehouseName;
      TextView inWarehouseName = rootView.findViewById(id);
      if (inWarehouseName == null) {
        break missingId;
      }

      id = R.id.ownerView;
      OwnerView ownerView = rootView.findViewById(id);
      if (ownerView == null) {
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

      id = R.id.warehouseName;
      TextView warehouseName = rootView.findViewById(id);
      if (warehouseName == null) {
        break missingId;
      }

      // Reaching here means all five lookups succeeded; the root cast requires a LinearLayout.
      return new DisActivityAllocateChoosedGoodsBinding((LinearLayout) rootView, inWarehouseName,
          ownerView, recyclerView, reset, warehouseName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
