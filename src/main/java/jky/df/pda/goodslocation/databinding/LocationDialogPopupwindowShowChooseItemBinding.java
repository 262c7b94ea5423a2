/*
 * Inflates the location_dialog_popupwindow_show_choose_item layout and keeps typed references to
 * its LinearLayout root and four children: two TextViews, a RecyclerView and a plain View. The
 * inflate overloads lead into bind, which resolves the four IDs in the fixed order clear, emptyBg,
 * recycleview, title. It builds the instance only after all four are found.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import jky.df.pda.goodslocation.R;

public final class LocationDialogPopupwindowShowChooseItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView clear;

  /**
   * Typed as View rather than a subclass, so only View methods are available without a cast.
   */
  @NonNull
  public final View emptyBg;

  @NonNull
  public final RecyclerView recycleview;

  @NonNull
  public final TextView title;

  private LocationDialogPopupwindowShowChooseItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView clear, @NonNull View emptyBg, @NonNull RecyclerView recycleview,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.clear = clear;
    this.emptyBg = emptyBg;
    this.recycleview = recycleview;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationDialogPopupwindowShowChooseItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationDialogPopupwindowShowChooseItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here. When attachToParent is set, the root is added by hand below, and
    // that throws a NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.location_dialog_popupwindow_show_choose_item, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationDialogPopupwindowShowChooseItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.clear;
      TextView clear = (TextView) rootView.findViewById(id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.emptyBg;
      // No cast is applied, so any view type carrying this ID passes the check.
      View emptyBg = rootView.findViewById(id);
      if (emptyBg == null) {
        break missingId;
      }

      id = R.id.recycleview;
      RecyclerView recycleview = (RecyclerView) rootView.findViewById(id);
      if (recycleview == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new LocationDialogPopupwindowShowChooseItemBinding((LinearLayout) rootView, clear,
          emptyBg, recycleview, title);
    }
    // Only the first absent ID is reported: with both emptyBg and title missing, the message names
    // emptyBg, in package:id/emptyBg form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
