/*
 * Wraps the shelf-by-order fragment layout in a typed holder: a LinearLayout root, the included
 * no-data view (wrapped in its own CommonBgNoDataBinding), a RecyclerView and a
 * SwipeRefreshLayout. Both inflate overloads lead into bind, which resolves every required child
 * by id before the constructor runs, so a built instance never holds a null view.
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

import df.jky.pda.common.databinding.CommonBgNoDataBinding;

public final class DisFragmentShelfByOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonBgNoDataBinding bgNoData;

  @NonNull
  public final RecyclerView disShelfRecycler;

  @NonNull
  public final SwipeRefreshLayout disSwRefresh;

  private DisFragmentShelfByOrderBinding(@NonNull LinearLayout rootView,
      @NonNull CommonBgNoDataBinding bgNoData, @NonNull RecyclerView disShelfRecycler,
      @NonNull SwipeRefreshLayout disSwRefresh) {
    this.rootView = rootView;
    this.bgNoData = bgNoData;
    this.disShelfRecycler = disShelfRecycler;
    this.disSwRefresh = disSwRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisFragmentShelfByOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisFragmentShelfByOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the layout gets the parent's layout params. Attaching is done
    // by hand below so that bind always receives the inflated layout's own root. With
    // attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.dis_fragment_shelf_by_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisFragmentShelfByOrderBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id looked up, so after a break the exception names exactly the
    // missing view. For example, it names dis_shelf_recycler if the no-data view was found but the
    // list was not.
    missingId: {
      View bgNoData;
      id = R.id.bg_no_data;
      bgNoData = rootView.findViewById(id);
      if (bgNoData == null) {
        break missingId;
      }
      // The included layout is bound through its own binding class, which receives the included
      // root view found above.
      CommonBgNoDataBinding binding_bgNoData = CommonBgNoDataBinding.bind(bgNoData);

      id = R.id.dis_shelf_recycler;
      RecyclerView disShelfRecycler = (RecyclerView) rootView.findViewById(id);
      if (disShelfRecycler == null) {
        break missingId;
      }

      id = R.id.dis_sw_refresh;
      SwipeRefreshLayout disSwRefresh = (SwipeRefreshLayout) rootView.findViewById(id);
      if (disSwRefresh == null) {
        break missingId;
      }

      return new DisFragmentShelfByOrderBinding((LinearLayout) rootView, binding_bgNoData,
          disShelfRecycler, disSwRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
