/*
 * Binds the location_dialog_item_popupwindow_show_choose_item layout, whose root is a FrameLayout,
 * not a LinearLayout, with an ImageView and three TextViews beneath it. inflate builds the tree
 * and passes it to bind. bind looks up the four children in order and throws on the first missing
 * one, so a returned binding has all fields set.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jky.df.pda.goodslocation.R;

public final class LocationDialogItemPopupwindowShowChooseItemBinding implements ViewBinding {
  /**
   * Typed FrameLayout to match the cast in bind and the return type of getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final TextView detail1;

  @NonNull
  public final TextView detail2;

  @NonNull
  public final TextView name;

  private LocationDialogItemPopupwindowShowChooseItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView delete, @NonNull TextView detail1, @NonNull TextView detail2,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.delete = delete;
    this.detail1 = detail1;
    this.detail2 = detail2;
    this.name = name;
  }

  /**
   * Returns FrameLayout, narrowing the View return type declared by ViewBinding.getRoot.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationDialogItemPopupwindowShowChooseItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static LocationDialogItemPopupwindowShowChooseItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the layout root, which bind casts to FrameLayout.
    View root = inflater.inflate(R.layout.location_dialog_item_popupwindow_show_choose_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationDialogItemPopupwindowShowChooseItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Order is delete, detail1, detail2, name; the id of the first absent view is kept for the
    // error.
    missingId: {
      id = R.id.delete;
      ImageView delete = (ImageView) rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.detail1;
      TextView detail1 = (TextView) rootView.findViewById(id);
      if (detail1 == null) {
        break missingId;
      }

      id = R.id.detail2;
      TextView detail2 = (TextView) rootView.findViewById(id);
      if (detail2 == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // The cast requires the bound view to be a FrameLayout, so binding this class to a
      // LinearLayout-rooted tree throws ClassCastException.
      return new LocationDialogItemPopupwindowShowChooseItemBinding((FrameLayout) rootView, delete,
          detail1, detail2, name);
    }
    // Reports the full resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
