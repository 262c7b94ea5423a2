/*
 * Holds typed references to the views of the sv_activity_instorage_orders layout: a logistic
 * chooser, two owner rows with the owner name text, and a swipe-to-refresh list of orders. Callers
 * either use one of the two inflate methods, which both end in bind, or call bind on a view that
 * is already inflated. bind looks up each view under the root once and throws if any is absent, so
 * no field is null once the binding exists.
 */
package com.ixvivel.simplifiedversion.activity.databinding;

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

import com.ixvivel.simplifiedversion.activity.R;

import df.jky.pda.common.widget.ChooseItemView;

public final class SvActivityInstorageOrdersBinding implements ViewBinding {
  /**
   * bind casts the view it is given to LinearLayout, so the layout root must be one.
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

  /**
   * Private; instances come only from bind, which has already checked that each view is non-null.
   */
  private SvActivityInstorageOrdersBinding(@NonNull LinearLayout rootView,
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
  public static SvActivityInstorageOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SvActivityInstorageOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root itself, while a parent, if given, still
    // supplies layout params; when attachToParent is true the parent must be non-null, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.sv_activity_instorage_orders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SvActivityInstorageOrdersBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by its resource name.
    int id;
    // Each lookup sets id before searching, so after a break id names the first view not found;
    // e.g. if only tv_owner_name is absent, the first five lookups pass and the exception names
    // that id.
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

      // The cast throws ClassCastException if the bound root is not a LinearLayout.
      return new SvActivityInstorageOrdersBinding((LinearLayout) rootView, chooseLogisticView,
          layoutOwner, llOwnerName, pullToRefresh, recycleviewOrders, tvOwnerName);
    }
    // getResourceName gives a name in the package:type/entry form, so the message shows the id's
    // name rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
