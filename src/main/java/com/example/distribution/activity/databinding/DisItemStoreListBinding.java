/*
 * Binds the views of the dis_item_store_list layout, a LinearLayout root holding three text views
 * and a nested LinearLayout, into one object with a public field per view. Either inflate overload
 * creates the tree and passes it to bind, which can also be called on an existing root. bind finds
 * each child by id in a fixed order. It throws, naming the first missing id, if any lookup comes
 * back empty.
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

public final class DisItemStoreListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView catalog;

  /**
   * Named layout_2, but bind fills it from the view with id R.id.layout, not from an id matching
   * the field name.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final TextView tvStoreAddress;

  @NonNull
  public final TextView tvStoreName;

  private DisItemStoreListBinding(@NonNull LinearLayout rootView, @NonNull TextView catalog,
      @NonNull LinearLayout layout2, @NonNull TextView tvStoreAddress,
      @NonNull TextView tvStoreName) {
    this.rootView = rootView;
    this.catalog = catalog;
    this.layout_2 = layout2;
    this.tvStoreAddress = tvStoreAddress;
    this.tvStoreName = tvStoreName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemStoreListBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the item with no parent, so it carries no container layout params until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemStoreListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches via addView afterwards, which means a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dis_item_store_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemStoreListBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out here, leaving id at the failing resource for the error message
    // below.
    missingId: {
      id = R.id.catalog;
      TextView catalog = rootView.findViewById(id);
      if (catalog == null) {
        break missingId;
      }

      // The lookup uses R.id.layout even though the field it fills is called layout_2.
      id = R.id.layout;
      LinearLayout layout2 = rootView.findViewById(id);
      if (layout2 == null) {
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

      return new DisItemStoreListBinding((LinearLayout) rootView, catalog, layout2, tvStoreAddress,
          tvStoreName);
    }
    // For example, if tv_store_address is missing, id equals R.id.tv_store_address, and the thrown
    // message ends with its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
