/*
 * Wraps the location_item_occupy_divider layout, whose root is a single TextView with no child
 * views to look up. inflate creates that view and bind wraps it, so getRoot returns the TextView
 * itself.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jky.df.pda.goodslocation.R;

public final class LocationItemOccupyDividerBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Private, so the single view always arrives through bind's null check and cast.
   */
  private LocationItemOccupyDividerBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationItemOccupyDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true calls addView on parent directly, so parent must then be non-null.
   */
  @NonNull
  public static LocationItemOccupyDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.location_item_occupy_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationItemOccupyDividerBinding bind(@NonNull View rootView) {
    // With no lookups to fail, this check is the only explicit validation; it throws a
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view is not a TextView.
    return new LocationItemOccupyDividerBinding((TextView) rootView);
  }
}
