/*
 * Binds the views of the location_activity_confirm_out layout to typed fields. These are a confirm
 * button, two owner LinearLayouts, a SwipeRefreshLayout, a RecyclerView of orders, a ScanEditText
 * search field and three TextViews. inflate turns the layout into a view tree and passes its root
 * to bind. bind looks up all nine children by ID and constructs the holder only once every one is
 * found. Because the constructor is private, every instance passes through bind, so all public
 * fields are final and non-null for the life of the binding.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.router.widget.ScanEditText;

import jky.df.pda.goodslocation.R;

public final class LocationActivityConfirmOutBinding implements ViewBinding {
  /**
   * Root of the inflated tree, held privately and exposed only through getRoot with its
   * LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnConfirm;

  @NonNull
  public final LinearLayout layoutOwner;

  @NonNull
  public final LinearLayout llOwnerName;

  @NonNull
  public final SwipeRefreshLayout pullToRefresh;

  @NonNull
  public final RecyclerView recycleviewOrders;

  @NonNull
  public final ScanEditText searchEt;

  @NonNull
  public final TextView tvClear;

  @NonNull
  public final TextView tvOutOrderCount;

  @NonNull
  public final TextView tvOwnerName;

  private LocationActivityConfirmOutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnConfirm, @NonNull LinearLayout layoutOwner,
      @NonNull LinearLayout llOwnerName, @NonNull SwipeRefreshLayout pullToRefresh,
      @NonNull RecyclerView recycleviewOrders, @NonNull ScanEditText searchEt,
      @NonNull TextView tvClear, @NonNull TextView tvOutOrderCount, @NonNull TextView tvOwnerName) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.layoutOwner = layoutOwner;
    this.llOwnerName = llOwnerName;
    this.pullToRefresh = pullToRefresh;
    this.recycleviewOrders = recycleviewOrders;
    this.searchEt = searchEt;
    this.tvClear = tvClear;
    this.tvOutOrderCount = tvOutOrderCount;
    this.tvOwnerName = tvOwnerName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationActivityConfirmOutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationActivityConfirmOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach (false) even when a parent is given, so the parent only
    // supplies layout parameters. Attachment happens through addView instead, and attachToParent
    // true with a null parent would fail there.
    View root = inflater.inflate(R.layout.location_activity_confirm_out, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationActivityConfirmOutBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one breaks out to report its ID.
    int id;
    // Each failed lookup jumps to the end of this labelled block, with id still holding the ID
    // just tried. For example, if tv_clear is absent, btn_confirm through searchEt succeed and the
    // exception names tv_clear.
    missingId: {
      id = R.id.btn_confirm;
      AppCompatButton btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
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

      id = R.id.searchEt;
      ScanEditText searchEt = rootView.findViewById(id);
      if (searchEt == null) {
        break missingId;
      }

      id = R.id.tv_clear;
      TextView tvClear = rootView.findViewById(id);
      if (tvClear == null) {
        break missingId;
      }

      id = R.id.tv_out_order_count;
      TextView tvOutOrderCount = rootView.findViewById(id);
      if (tvOutOrderCount == null) {
        break missingId;
      }

      id = R.id.tv_owner_name;
      TextView tvOwnerName = rootView.findViewById(id);
      if (tvOwnerName == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout, matching the rootView field
      // and the return type of getRoot.
      return new LocationActivityConfirmOutBinding((LinearLayout) rootView, btnConfirm, layoutOwner,
          llOwnerName, pullToRefresh, recycleviewOrders, searchEt, tvClear, tvOutOrderCount,
          tvOwnerName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
