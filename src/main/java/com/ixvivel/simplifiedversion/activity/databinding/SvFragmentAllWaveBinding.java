/*
 * Holds typed references to the views of the sv_fragment_all_wave layout so callers avoid repeated
 * lookups. Both inflate overloads load the layout and pass its root to bind, which can also be
 * called on a root inflated elsewhere. bind resolves each required child once and builds an
 * instance whose fields never change. The root is itself a SwipeRefreshLayout and doubles as the
 * pullToRefresh field. A required id that cannot be found makes bind throw.
 */
package com.ixvivel.simplifiedversion.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvivel.simplifiedversion.activity.R;

import df.jky.pda.common.databinding.CommonBgNoDataBinding;

public final class SvFragmentAllWaveBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final CommonBgNoDataBinding bgNoData;

  @NonNull
  public final SwipeRefreshLayout pullToRefresh;

  @NonNull
  public final RecyclerView recycleview;

  private SvFragmentAllWaveBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull CommonBgNoDataBinding bgNoData, @NonNull SwipeRefreshLayout pullToRefresh,
      @NonNull RecyclerView recycleview) {
    this.rootView = rootView;
    this.bgNoData = bgNoData;
    // pullToRefresh receives the same object as rootView, because bind casts the root itself
    // instead of looking it up.
    this.pullToRefresh = pullToRefresh;
    this.recycleview = recycleview;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SvFragmentAllWaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SvFragmentAllWaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters for that container, while false
    // keeps the view detached until the explicit addView below; attachToParent true with a null
    // parent makes addView throw.
    View root = inflater.inflate(R.layout.sv_fragment_all_wave, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SvFragmentAllWaveBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      View bgNoData;
      id = R.id.bg_no_data;
      bgNoData = rootView.findViewById(id);
      if (bgNoData == null) {
        break missingId;
      }
      CommonBgNoDataBinding binding_bgNoData = CommonBgNoDataBinding.bind(bgNoData);

      // The root is the refresh layout, so no lookup is needed, and a root of another class fails
      // this cast with ClassCastException.
      SwipeRefreshLayout pullToRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.recycleview;
      RecyclerView recycleview = (RecyclerView) rootView.findViewById(id);
      if (recycleview == null) {
        break missingId;
      }

      return new SvFragmentAllWaveBinding((SwipeRefreshLayout) rootView, binding_bgNoData,
          pullToRefresh, recycleview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
