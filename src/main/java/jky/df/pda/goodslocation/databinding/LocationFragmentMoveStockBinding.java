/*
 * Holds direct references to the views of the move-stock layout, whose root is a FrameLayout, so
 * callers do not have to look them up again. Both inflate methods load the layout and hand its
 * root to bind, and callers that already have an inflated root can call bind directly. bind
 * resolves every required view once and then either returns a binding with all fields set or
 * throws, so a returned instance never holds a null view.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jky.df.pda.goodslocation.R;

public final class LocationFragmentMoveStockBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout moveStockContainer;

  @NonNull
  public final TextView positionName;

  @NonNull
  public final TextView reset;

  private LocationFragmentMoveStockBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout moveStockContainer, @NonNull TextView positionName,
      @NonNull TextView reset) {
    this.rootView = rootView;
    this.moveStockContainer = moveStockContainer;
    this.positionName = positionName;
    this.reset = reset;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout attributes on the root element are not resolved against a
   * container, and the view is left detached.
   */
  @NonNull
  public static LocationFragmentMoveStockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationFragmentMoveStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view afterwards keeps the parent's layout params for the
    // root but attaches only when asked. When attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.location_fragment_move_stock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationFragmentMoveStockBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.moveStockContainer;
      FrameLayout moveStockContainer = rootView.findViewById(id);
      if (moveStockContainer == null) {
        break missingId;
      }

      id = R.id.positionName;
      TextView positionName = rootView.findViewById(id);
      if (positionName == null) {
        break missingId;
      }

      id = R.id.reset;
      TextView reset = rootView.findViewById(id);
      if (reset == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed in is not a FrameLayout.
      return new LocationFragmentMoveStockBinding((FrameLayout) rootView, moveStockContainer,
          positionName, reset);
    }
    // id still holds the ID whose lookup failed. If only reset is absent, for example, the message
    // ends with its full resource name, in the form package:id/reset.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
