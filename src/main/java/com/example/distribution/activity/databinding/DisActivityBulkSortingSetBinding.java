/*
 * Binds the bulk sorting settings layout, which holds a RecyclerView and a TextView under a
 * LinearLayout root. The inflate overloads inflate the layout and hand its root to bind. bind
 * finds both required views by id or throws a NullPointerException naming the first id it could
 * not find.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisActivityBulkSortingSetBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final RecyclerView recycleview;

  public final TextView tvGroupUpperLimit;

  private DisActivityBulkSortingSetBinding(LinearLayout rootView,
      RecyclerView recycleview, TextView tvGroupUpperLimit) {
    this.rootView = rootView;
    this.recycleview = recycleview;
    this.tvGroupUpperLimit = tvGroupUpperLimit;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DisActivityBulkSortingSetBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DisActivityBulkSortingSetBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dis_activity_bulk_sorting_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks recycleview first and then tv_group_upper_limit. If recycleview is absent, the error
   * names it and the second lookup never runs.
   */
  public static DisActivityBulkSortingSetBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.recycleview;
      RecyclerView recycleview = (RecyclerView) rootView.findViewById(id);
      if (recycleview == null) {
        break missingId;
      }

      id = R.id.tv_group_upper_limit;
      TextView tvGroupUpperLimit = (TextView) rootView.findViewById(id);
      if (tvGroupUpperLimit == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only at this point, so a root of another type throws
      // ClassCastException after both lookups pass.
      return new DisActivityBulkSortingSetBinding((LinearLayout) rootView, recycleview,
          tvGroupUpperLimit);
    }
    // id still holds the id whose lookup returned null, and getResourceName turns it into readable
    // text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
