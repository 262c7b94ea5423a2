/*
 * Inflates the location_fragment_app_order_arrival layout and keeps typed references to its
 * LinearLayout root and six children: a ChooseItemView, two LinearLayouts, a SwipeRefreshLayout, a
 * RecyclerView and a TextView. The inflate overloads end in bind, which resolves the six IDs in a
 * fixed order. It calls the private constructor only when all six are found, so every public field
 * is non-null from creation on.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.common.widget.ChooseItemView;

import jky.df.pda.goodslocation.R;

public final class LocationFragmentAppOrderArrivalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ChooseItemView chooseLogisticView;

  /**
   * Found by its own ID, separately from llOwnerName. bind checks only presence and type, not
   * where either sits in the tree.
   */
  @NonNull
  public final LinearLayout layoutOwner;

  @NonNull
  public final LinearLayout llOwnerName;

  @NonNull
  public final SwipeRefreshLayout pullToRefresh;

  @NonNull
  public final RecyclerView recycleviewOrders;

  @NonNull
  public final TextView tvOwnerName;

  private LocationFragmentAppOrderArrivalBinding(@NonNull LinearLayout rootView,
      @NonNull ChooseItemView chooseLogisticView, @NonNull LinearLayout layoutOwner,
      @NonNull LinearLayout llOwnerName, @NonNull SwipeRefreshLayout pullToRefresh,
      @NonNull RecyclerView recycleviewOrders, @NonNull TextView tvOwnerName) {
    this.rootView = rootView;
    this.chooseLogisticView = chooseLogisticView;
    this.layoutOwner = layoutOwner;
    this.llOwnerName = llOwnerName;
    this.pullToRefresh = pullToRefresh;
    this.recycleviewOrders = recycleviewOrders;
    this.tvOwnerName = tvOwnerName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationFragmentAppOrderArrivalBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is created with no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationFragmentAppOrderArrivalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns this layout's root for bind to search.
    // Attaching, when requested, is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.location_fragment_app_order_arrival, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationFragmentAppOrderArrivalBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.chooseLogisticView;
      ChooseItemView chooseLogisticView = (ChooseItemView) rootView.findViewById(id);
      if (chooseLogisticView == null) {
        break missingId;
      }

      id = R.id.layout_owner;
      // A view with this ID that is not a LinearLayout throws ClassCastException here, before the
      // null check is reached.
      LinearLayout layoutOwner = (LinearLayout) rootView.findViewById(id);
      if (layoutOwner == null) {
        break missingId;
      }

      id = R.id.ll_owner_name;
      LinearLayout llOwnerName = (LinearLayout) rootView.findViewById(id);
      if (llOwnerName == null) {
        break missingId;
      }

      id = R.id.pull_to_refresh;
      SwipeRefreshLayout pullToRefresh = (SwipeRefreshLayout) rootView.findViewById(id);
      if (pullToRefresh == null) {
        break missingId;
      }

      id = R.id.recycleview_orders;
      RecyclerView recycleviewOrders = (RecyclerView) rootView.findViewById(id);
      if (recycleviewOrders == null) {
        break missingId;
      }

      id = R.id.tv_owner_name;
      TextView tvOwnerName = (TextView) rootView.findViewById(id);
      if (tvOwnerName == null) {
        break missingId;
      }

      // The cast requires the root itself to be a LinearLayout; the root is not looked up by ID.
      return new LocationFragmentAppOrderArrivalBinding((LinearLayout) rootView, chooseLogisticView,
          layoutOwner, llOwnerName, pullToRefresh, recycleviewOrders, tvOwnerName);
    }
    // With pull_to_refresh and tv_owner_name both absent, the message names pull_to_refresh, the
    // earlier of the two lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
