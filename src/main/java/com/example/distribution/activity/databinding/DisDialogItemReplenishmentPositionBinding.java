/*
 * Binds one replenishment-position row layout: a CheckBox, position and stock TextViews, and the
 * LinearLayout root, which is also exposed as itemContain. Both inflate overloads inflate
 * unattached, optionally add the row to a parent, and then call bind. bind looks up the three
 * child ids in order and throws on the first absent one. Every field of a constructed binding is
 * therefore non-null.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisDialogItemReplenishmentPositionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbPositionSelected;

  @NonNull
  public final LinearLayout itemContain;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final TextView tvStock;

  private DisDialogItemReplenishmentPositionBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbPositionSelected, @NonNull LinearLayout itemContain,
      @NonNull TextView tvPosition, @NonNull TextView tvStock) {
    this.rootView = rootView;
    this.cbPositionSelected = cbPositionSelected;
    this.itemContain = itemContain;
    this.tvPosition = tvPosition;
    this.tvStock = tvStock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisDialogItemReplenishmentPositionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisDialogItemReplenishmentPositionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the result the row's own root. When attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.dis_dialog_item_replenishment_position, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisDialogItemReplenishmentPositionBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cb_position_selected;
      // findViewById searches the root and its descendants, so the CheckBox may sit at any depth
      // inside the row.
      CheckBox cbPositionSelected = rootView.findViewById(id);
      if (cbPositionSelected == null) {
        break missingId;
      }

      // The root stands in for itemContain directly. id is left at cb_position_selected, but no
      // break can follow before the next assignment, so the error message stays accurate.
      LinearLayout itemContain = (LinearLayout) rootView;

      id = R.id.tv_position;
      TextView tvPosition = rootView.findViewById(id);
      if (tvPosition == null) {
        break missingId;
      }

      id = R.id.tv_stock;
      TextView tvStock = rootView.findViewById(id);
      if (tvStock == null) {
        break missingId;
      }

      // The same root reference fills both rootView and itemContain. A root that is not a
      // LinearLayout fails at the cast above, before this line.
      return new DisDialogItemReplenishmentPositionBinding((LinearLayout) rootView,
          cbPositionSelected, itemContain, tvPosition, tvStock);
    }
    // Reached only through a break. For example, if tv_position is missing, id names it and
    // tv_stock is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
