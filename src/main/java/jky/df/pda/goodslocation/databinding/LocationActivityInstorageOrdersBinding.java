/*
 * Turns the in-storage orders layout into a typed holder of six required views under a
 * LinearLayout root. These include a pull-to-refresh wrapper, the orders list and a
 * ChooseItemView. inflate builds the tree from the layout resource, attaches it to a parent only
 * on request, and passes the root to bind. bind looks each child up by ID and builds the instance
 * only when every one is found; otherwise it throws, naming the first missing ID.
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

public final class LocationActivityInstorageOrdersBinding implements ViewBinding {
  /**
   * The inflated root, exposed through getRoot. bind fills it by casting the view it is given to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ChooseItemView chooseLogisticView;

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

  private LocationActivityInstorageOrdersBinding(@NonNull LinearLayout rootView,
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
  public static LocationActivityInstorageOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationActivityInstorageOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater with attaching off so it can supply the root's layout
    // params. addView below attaches, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.location_activity_instorage_orders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationActivityInstorageOrdersBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one is reported by its ID.
    int id;
    // The order of lookups decides which ID is reported. With layout_owner and tv_owner_name both
    // absent, the error names layout_owner.
    missingId: {
      id = R.id.chooseLogisticView;
      ChooseItemView chooseLogisticView = rootView.findViewById(id);
      if (chooseLogisticView == null) {
        break missingId;
      }

      id = R.id.layout_owner;
      LinearLayout layoutOwner = rootView.findViewById(id);
      if (layoutOwner == null) {
        break missingId;
      }

      id = R.id.ll_owner_name;
      LinearLayout llOwnerName = rootView.findViewById(id);
      if (llOwnerName == null) {
        break missingId;
      }

      id = R.id.pull_to_refresh;
      SwipeRefreshLayout pullToRefresh = rootView.findViewById(id);
      if (pullToRefresh == null) {
        break missingId;
      }

      id = R.id.recycleview_orders;
      RecyclerView recycleviewOrders = rootView.findViewById(id);
      if (recycleviewOrders == null) {
        break missingId;
      }

      id = R.id.tv_owner_name;
      TextView tvOwnerName = rootView.findViewById(id);
      if (tvOwnerName == null) {
        break missingId;
      }

      // All six views were found. The cast requires the root to be a LinearLayout and throws
      // ClassCastException otherwise.
      return new LocationActivityInstorageOrdersBinding((LinearLayout) rootView,
          chooseLogisticView, layoutOwner, llOwnerName, pullToRefresh, recycleviewOrders,
          tvOwnerName);
    }
    // Only a break reaches this line, leaving id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
