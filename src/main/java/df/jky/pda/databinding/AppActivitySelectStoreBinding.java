/*
 * Wraps the app_activity_select_store layout, whose root is a LinearLayout holding a button, an
 * InputEditText, a SwipeRefreshLayout, a RecyclerView and a TextView. Both inflate overloads build
 * the view tree and pass its root to bind. bind finds every required child by ID and returns an
 * immutable holder, or throws if any child is absent.
 */
package df.jky.pda.databinding;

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

import df.jky.pda.R;
import df.jky.pda.router.widget.InputEditText;

public final class AppActivitySelectStoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btSure;

  @NonNull
  public final InputEditText etStore;

  @NonNull
  public final SwipeRefreshLayout pullToRefresh;

  @NonNull
  public final RecyclerView rvMenuList;

  @NonNull
  public final TextView tvSelectStore;

  private AppActivitySelectStoreBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btSure, @NonNull InputEditText etStore,
      @NonNull SwipeRefreshLayout pullToRefresh, @NonNull RecyclerView rvMenuList,
      @NonNull TextView tvSelectStore) {
    this.rootView = rootView;
    this.btSure = btSure;
    this.etStore = etStore;
    this.pullToRefresh = pullToRefresh;
    this.rvMenuList = rvMenuList;
    this.tvSelectStore = tvSelectStore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppActivitySelectStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppActivitySelectStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. With attachToRoot true it would return the parent
    // instead of the layout's root, and bind would then search from the wrong view. The parent, if
    // any, still supplies layout params for the root.
    View root = inflater.inflate(R.layout.app_activity_select_store, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppActivitySelectStoreBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before the lookup, so a break leaves id naming the first
    // missing view. For example, with bt_sure found and et_store absent, the message names
    // et_store and the later views are not searched.
    missingId: {
      id = R.id.bt_sure;
      AppCompatButton btSure = rootView.findViewById(id);
      if (btSure == null) {
        break missingId;
      }

      id = R.id.et_store;
      InputEditText etStore = rootView.findViewById(id);
      if (etStore == null) {
        break missingId;
      }

      id = R.id.pull_to_refresh;
      SwipeRefreshLayout pullToRefresh = rootView.findViewById(id);
      if (pullToRefresh == null) {
        break missingId;
      }

      id = R.id.rv_menu_list;
      RecyclerView rvMenuList = rootView.findViewById(id);
      if (rvMenuList == null) {
        break missingId;
      }

      id = R.id.tv_select_store;
      TextView tvSelectStore = rootView.findViewById(id);
      if (tvSelectStore == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type raises
      // ClassCastException here.
      return new AppActivitySelectStoreBinding((LinearLayout) rootView, btSure, etStore,
          pullToRefresh, rvMenuList, tvSelectStore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
