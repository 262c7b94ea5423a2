/*
 * Inflates the location_fragment_common_data layout and keeps typed references to its LinearLayout
 * root, two RecyclerViews, a TextView and a nested RouterActivitySearchBinding. bind resolves
 * contentList, emptyView, recyclerView and searchLayout in that order and wraps the searchLayout
 * view in its own binding before building the instance. Any absent ID ends the lookup with a
 * NullPointerException naming it.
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
import androidx.viewbinding.ViewBinding;

import df.jky.pda.router.databinding.RouterActivitySearchBinding;

import jky.df.pda.goodslocation.R;

public final class LocationFragmentCommonDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView contentList;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds a binding for the search layout, not the view itself; its root view is available through
   * getRoot.
   */
  @NonNull
  public final RouterActivitySearchBinding searchLayout;

  private LocationFragmentCommonDataBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView contentList, @NonNull TextView emptyView,
      @NonNull RecyclerView recyclerView, @NonNull RouterActivitySearchBinding searchLayout) {
    this.rootView = rootView;
    this.contentList = contentList;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.searchLayout = searchLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationFragmentCommonDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationFragmentCommonDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only to give the root its layout params. Attaching is done below so that
    // inflate returns this layout's root for bind.
    View root = inflater.inflate(R.layout.location_fragment_common_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationFragmentCommonDataBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.contentList;
      RecyclerView contentList = (RecyclerView) rootView.findViewById(id);
      if (contentList == null) {
        break missingId;
      }

      id = R.id.emptyView;
      // emptyView must be a TextView; a different view type with this ID throws
      // ClassCastException.
      TextView emptyView = (TextView) rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      View searchLayout = rootView.findViewById(id);
      if (searchLayout == null) {
        break missingId;
      }
      // The nested bind runs only after searchLayout is known to exist, and whatever it throws
      // propagates from this method.
      RouterActivitySearchBinding binding_searchLayout = RouterActivitySearchBinding.bind(searchLayout);

      return new LocationFragmentCommonDataBinding((LinearLayout) rootView, contentList, emptyView,
          recyclerView, binding_searchLayout);
    }
    // For example, if contentList and searchLayout are both absent, the message names contentList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
