/*
 * Inflates the location_fragment_after_sale_arrival layout and keeps typed references to its
 * LinearLayout root and to several children: a ChooseItemView, a SwipeRefreshLayout, an OwnerView,
 * a RecyclerView and a nested RouterActivitySearchBinding. bind checks five IDs in turn and stops
 * at the first absent one. The tv_context view is not kept as a View but passed to
 * RouterActivitySearchBinding.bind, so that part of the tree is wrapped in its own binding object.
 * The instance is built only after every lookup and the nested bind have returned.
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

import df.jky.pda.common.widget.ChooseItemView;
import df.jky.pda.common.widget.OwnerView;
import df.jky.pda.router.databinding.RouterActivitySearchBinding;

import jky.df.pda.goodslocation.R;

public final class LocationFragmentAfterSaleArrivalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ChooseItemView chooseLogisticView;

  @NonNull
  public final SwipeRefreshLayout disSwRefresh;

  @NonNull
  public final OwnerView ownerView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A binding rather than a view, so callers reach that part of the layout through this object,
   * and its root view through getRoot.
   */
  @NonNull
  public final RouterActivitySearchBinding tvContext;

  private LocationFragmentAfterSaleArrivalBinding(@NonNull LinearLayout rootView,
      @NonNull ChooseItemView chooseLogisticView, @NonNull SwipeRefreshLayout disSwRefresh,
      @NonNull OwnerView ownerView, @NonNull RecyclerView recyclerView,
      @NonNull RouterActivitySearchBinding tvContext) {
    this.rootView = rootView;
    this.chooseLogisticView = chooseLogisticView;
    this.disSwRefresh = disSwRefresh;
    this.ownerView = ownerView;
    this.recyclerView = recyclerView;
    this.tvContext = tvContext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationFragmentAfterSaleArrivalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationFragmentAfterSaleArrivalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the new root rather than the parent, so bind
    // searches this layout's tree. The manual addView then needs a non-null parent.
    View root = inflater.inflate(R.layout.location_fragment_after_sale_arrival, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationFragmentAfterSaleArrivalBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.chooseLogisticView;
      ChooseItemView chooseLogisticView = (ChooseItemView) rootView.findViewById(id);
      if (chooseLogisticView == null) {
        break missingId;
      }

      id = R.id.dis_sw_refresh;
      SwipeRefreshLayout disSwRefresh = (SwipeRefreshLayout) rootView.findViewById(id);
      if (disSwRefresh == null) {
        break missingId;
      }

      id = R.id.ownerView;
      OwnerView ownerView = (OwnerView) rootView.findViewById(id);
      if (ownerView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_context;
      // Looked up as a plain View because only its presence is checked here; what it contains is
      // handled by the nested bind.
      View tvContext = rootView.findViewById(id);
      if (tvContext == null) {
        break missingId;
      }
      // Anything RouterActivitySearchBinding.bind throws propagates out of this method unchanged,
      // since this block catches nothing.
      RouterActivitySearchBinding binding_tvContext = RouterActivitySearchBinding.bind(tvContext);

      return new LocationFragmentAfterSaleArrivalBinding((LinearLayout) rootView, chooseLogisticView,
          disSwRefresh, ownerView, recyclerView, binding_tvContext);
    }
    // For example, with ownerView and tv_context both absent, the message names ownerView, the
    // earlier lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
