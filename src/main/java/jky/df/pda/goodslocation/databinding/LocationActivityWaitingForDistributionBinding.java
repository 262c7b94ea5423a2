/*
 * Binds the waiting-for-distribution layout: a LinearLayout root holding a confirm button, a
 * pull-to-refresh container and an orders RecyclerView. inflate builds the layout and hands it to
 * bind, which finds all three children by id and throws naming the first id it cannot find.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import jky.df.pda.goodslocation.R;

public final class LocationActivityWaitingForDistributionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnConfirm;

  @NonNull
  public final SwipeRefreshLayout pullToRefresh;

  @NonNull
  public final RecyclerView recycleviewOrders;

  private LocationActivityWaitingForDistributionBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnConfirm, @NonNull SwipeRefreshLayout pullToRefresh,
      @NonNull RecyclerView recycleviewOrders) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.pullToRefresh = pullToRefresh;
    this.recycleviewOrders = recycleviewOrders;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationActivityWaitingForDistributionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationActivityWaitingForDistributionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches with addView only on request, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.location_activity_waiting_for_distribution, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationActivityWaitingForDistributionBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Breaking out at the first null lookup leaves id set to that view's id, which the code after
    // the block turns into a resource name for the exception.
    missingId: {
      id = R.id.btn_confirm;
      AppCompatButton btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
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

      // All three views were found; the view passed to bind must be a LinearLayout for this cast
      // to succeed.
      return new LocationActivityWaitingForDistributionBinding((LinearLayout) rootView, btnConfirm,
          pullToRefresh, recycleviewOrders);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
