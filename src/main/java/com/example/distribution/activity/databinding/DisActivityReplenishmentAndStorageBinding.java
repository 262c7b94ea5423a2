/*
 * Holds typed references to the views of the dis_activity_replenishment_and_storage layout: a
 * pull-to-refresh container, a list, and an included search layout wrapped in its own binding.
 * inflate creates the tree and hands it to bind. bind looks up the three views in order and throws
 * on the first one missing, naming its resource id.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.router.databinding.RouterActivitySearchBinding;

public final class DisActivityReplenishmentAndStorageBinding implements ViewBinding {
  /**
   * bind casts the given view to LinearLayout, so the layout's root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwipeRefreshLayout pullToRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Binding for the included layout under tv_context, giving access to its inner views.
   */
  @NonNull
  public final RouterActivitySearchBinding tvContext;

  private DisActivityReplenishmentAndStorageBinding(@NonNull LinearLayout rootView,
      @NonNull SwipeRefreshLayout pullToRefresh, @NonNull RecyclerView recyclerView,
      @NonNull RouterActivitySearchBinding tvContext) {
    this.rootView = rootView;
    this.pullToRefresh = pullToRefresh;
    this.recyclerView = recyclerView;
    this.tvContext = tvContext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivityReplenishmentAndStorageBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Detached inflation; the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityReplenishmentAndStorageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the root by hand, so the binding wraps the
    // layout's root and not the parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dis_activity_replenishment_and_storage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityReplenishmentAndStorageBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out with id still holding the missing view's id; falling through to
    // the return means all three views were found.
    missingId: {
      id = R.id.pull_to_refresh;
      SwipeRefreshLayout pullToRefresh = rootView.findViewById(id);
      if (pullToRefresh == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_context;
      View tvContext = rootView.findViewById(id);
      if (tvContext == null) {
        break missingId;
      }
      RouterActivitySearchBinding binding_tvContext = RouterActivitySearchBinding.bind(tvContext);

      return new DisActivityReplenishmentAndStorageBinding((LinearLayout) rootView, pullToRefresh,
          recyclerView, binding_tvContext);
    }
    // Resolves the id to its resource name, so the exception names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
