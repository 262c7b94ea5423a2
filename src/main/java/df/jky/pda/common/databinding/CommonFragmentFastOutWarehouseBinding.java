/*
 * Binds the common_fragment_fast_out_warehouse layout, whose root is a SwipeRefreshLayout holding
 * an included no-data layout and a RecyclerView. inflate builds the view tree and passes the root
 * to bind. bind finds the included view and wraps it in its own binding, takes the root itself as
 * pullToRefresh, then finds the list. A missing bg_no_data or recyclerView ends the call with a
 * NullPointerException naming that id.
 */
package df.jky.pda.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.common.R;

public final class CommonFragmentFastOutWarehouseBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * A nested binding holder, not a View; its own getRoot gives the included view.
   */
  @NonNull
  public final CommonBgNoDataBinding bgNoData;

  /**
   * The same object as rootView, so getRoot and this field return one instance.
   */
  @NonNull
  public final SwipeRefreshLayout pullToRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  private CommonFragmentFastOutWarehouseBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull CommonBgNoDataBinding bgNoData, @NonNull SwipeRefreshLayout pullToRefresh,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.bgNoData = bgNoData;
    this.pullToRefresh = pullToRefresh;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonFragmentFastOutWarehouseBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller attaches getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonFragmentFastOutWarehouseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done by addView below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.common_fragment_fast_out_warehouse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonFragmentFastOutWarehouseBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    missingId: {
      // bg_no_data marks the included layout's root; the view found here goes to
      // CommonBgNoDataBinding.bind, which can throw its own missing-view error for ids inside it.
      id = R.id.bg_no_data;
      View bgNoData = rootView.findViewById(id);
      if (bgNoData == null) {
        break missingId;
      }
      CommonBgNoDataBinding binding_bgNoData = CommonBgNoDataBinding.bind(bgNoData);

      // No lookup here: the pull-to-refresh view is the root itself, and a root of another type
      // throws ClassCastException before recyclerView is checked.
      SwipeRefreshLayout pullToRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new CommonFragmentFastOutWarehouseBinding((SwipeRefreshLayout) rootView,
          binding_bgNoData, pullToRefresh, recyclerView);
    }
    // Only bg_no_data or recyclerView can be in id here, since pullToRefresh has no lookup that
    // could fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
