/*
 * Binds the store-switch tree, rooted in a RelativeLayout, to a LinearLayout, a ListView, a
 * SideBar and three TextViews. Both inflate overloads build the tree from
 * R.layout.dis_activity_switch_store and delegate to bind. bind looks up each id in order and
 * builds the binding only if none is missing; otherwise it throws a NullPointerException naming
 * the first absent id.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;
import com.example.distribution.replenishmentandstorage.widget.SideBar;

public final class DisActivitySwitchStoreBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the view found under R.id.layout; the constructor receives it as a parameter named
   * layout and stores it in this field.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final ListView listView;

  @NonNull
  public final SideBar sideBar;

  @NonNull
  public final TextView tvStore;

  @NonNull
  public final TextView tvStoreAddress;

  @NonNull
  public final TextView tvStoreName;

  private DisActivitySwitchStoreBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layout, @NonNull ListView listView, @NonNull SideBar sideBar,
      @NonNull TextView tvStore, @NonNull TextView tvStoreAddress, @NonNull TextView tvStoreName) {
    this.rootView = rootView;
    this.layout_2 = layout;
    this.listView = listView;
    this.sideBar = sideBar;
    this.tvStore = tvStore;
    this.tvStoreAddress = tvStoreAddress;
    this.tvStoreName = tvStoreName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivitySwitchStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivitySwitchStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null because addView is called on it. The
    // parent is still passed to inflate so the root gets layout params from its XML attributes.
    View root = inflater.inflate(R.layout.dis_activity_switch_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivitySwitchStoreBinding bind(@NonNull View rootView) {
    int id;
    // Any lookup that returns null breaks out of this block with id still set to the failing id.
    // For example, a layout lacking side_bar reports side_bar even if tv_store is also missing,
    // since the search stops at the first gap.
    missingId: {
      id = R.id.layout;
      LinearLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.side_bar;
      SideBar sideBar = rootView.findViewById(id);
      if (sideBar == null) {
        break missingId;
      }

      id = R.id.tv_store;
      TextView tvStore = rootView.findViewById(id);
      if (tvStore == null) {
        break missingId;
      }

      id = R.id.tv_store_address;
      TextView tvStoreAddress = rootView.findViewById(id);
      if (tvStoreAddress == null) {
        break missingId;
      }

      id = R.id.tv_store_name;
      TextView tvStoreName = rootView.findViewById(id);
      if (tvStoreName == null) {
        break missingId;
      }

      // Requires the inflated root to be a RelativeLayout; any other root type fails this cast
      // with a ClassCastException.
      return new DisActivitySwitchStoreBinding((RelativeLayout) rootView, layout, listView, sideBar,
          tvStore, tvStoreAddress, tvStoreName);
    }
    // Converts the failing numeric id into its resource name so the exception message identifies
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
