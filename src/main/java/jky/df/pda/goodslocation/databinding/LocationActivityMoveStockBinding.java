/*
 * Wraps the move-stock screen layout, whose root is a single FrameLayout that also serves as the
 * container view. inflate builds the view tree and hands it to bind, which checks for null and
 * casts the root. There is no child lookup, so locationMovestockContainer and getRoot() return the
 * same object.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jky.df.pda.goodslocation.R;

public final class LocationActivityMoveStockBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout locationMovestockContainer;

  private LocationActivityMoveStockBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout locationMovestockContainer) {
    this.rootView = rootView;
    this.locationMovestockContainer = locationMovestockContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationActivityMoveStockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationActivityMoveStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the
    // parent, and attaching is done by hand below; when attachToParent is true the parent must be
    // non-null.
    View root = inflater.inflate(R.layout.location_activity_move_stock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationActivityMoveStockBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is itself the container, so a root that is not a FrameLayout fails here with a
    // ClassCastException.
    FrameLayout locationMovestockContainer = (FrameLayout) rootView;

    return new LocationActivityMoveStockBinding((FrameLayout) rootView,
        locationMovestockContainer);
  }
}
