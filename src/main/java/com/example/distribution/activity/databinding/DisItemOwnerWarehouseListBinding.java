/*
 * Binds the small layout R.layout.dis_item_owner_warehouse_list, which needs a LinearLayout root
 * and one descendant with id tv_store_name. inflate builds the tree and delegates to bind, which
 * casts the root, performs the single lookup and throws with that id's name if it is absent.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisItemOwnerWarehouseListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * An alias of the root view, the same object that getRoot() returns.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final TextView tvStoreName;

  private DisItemOwnerWarehouseListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layout2, @NonNull TextView tvStoreName) {
    this.rootView = rootView;
    this.layout_2 = layout2;
    this.tvStoreName = tvStoreName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemOwnerWarehouseListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemOwnerWarehouseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dis_item_owner_warehouse_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemOwnerWarehouseListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs first, so a root of another type fails with ClassCastException before
      // tv_store_name is checked; id needs no value yet, because the only break comes after it is
      // assigned.
      LinearLayout layout2 = (LinearLayout) rootView;

      id = R.id.tv_store_name;
      TextView tvStoreName = rootView.findViewById(id);
      if (tvStoreName == null) {
        break missingId;
      }

      return new DisItemOwnerWarehouseListBinding((LinearLayout) rootView, layout2, tvStoreName);
    }
    // Reached only when the tv_store_name lookup returned null, so the message always names that
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
