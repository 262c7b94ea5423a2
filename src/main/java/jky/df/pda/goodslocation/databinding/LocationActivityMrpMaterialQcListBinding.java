/*
 * Wraps the material QC list screen: a LinearLayout root holding a pull-to-refresh container, a
 * RecyclerView and an embedded search bar. inflate builds the tree without attaching, then bind
 * looks up each required view by id in a fixed order and stops at the first one missing, throwing
 * with that id's resource name. The search bar view is wrapped in its own
 * RouterActivitySearchBinding, so its children are reached through searchLayout.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.router.databinding.RouterActivitySearchBinding;

import jky.df.pda.goodslocation.R;

public final class LocationActivityMrpMaterialQcListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwipeRefreshLayout pullToRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RouterActivitySearchBinding searchLayout;

  private LocationActivityMrpMaterialQcListBinding(@NonNull LinearLayout rootView,
      @NonNull SwipeRefreshLayout pullToRefresh, @NonNull RecyclerView recyclerView,
      @NonNull RouterActivitySearchBinding searchLayout) {
    this.rootView = rootView;
    this.pullToRefresh = pullToRefresh;
    this.recyclerView = recyclerView;
    this.searchLayout = searchLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationActivityMrpMaterialQcListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationActivityMrpMaterialQcListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives layout params from the parent; the manual
    // addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.location_activity_mrp_material_qc_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationActivityMrpMaterialQcListBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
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

      id = R.id.searchLayout;
      View searchLayout = rootView.findViewById(id);
      if (searchLayout == null) {
        break missingId;
      }
      // The search layout's children are bound by RouterActivitySearchBinding.bind on the found
      // view, not looked up here.
      RouterActivitySearchBinding binding_searchLayout = RouterActivitySearchBinding.bind(searchLayout);

      // The root must be a LinearLayout, otherwise this cast throws a ClassCastException.
      return new LocationActivityMrpMaterialQcListBinding((LinearLayout) rootView, pullToRefresh,
          recyclerView, binding_searchLayout);
    }
    // getResourceName turns the failing id into its full package:id/name form for the message, so
    // a missing recyclerView is reported by name rather than as an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
