/*
 * Binds the location_item_qc_quantity_detail layout, a LinearLayout row with three text views, to
 * the fields index, result and value. Either inflate overload creates the row and passes it to
 * bind, which fails with a NullPointerException naming the first of the three ids it cannot find.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jky.df.pda.goodslocation.R;

public final class LocationItemQcQuantityDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView index;

  @NonNull
  public final TextView result;

  @NonNull
  public final TextView value;

  private LocationItemQcQuantityDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView index, @NonNull TextView result, @NonNull TextView value) {
    this.rootView = rootView;
    this.index = index;
    this.result = result;
    this.value = value;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationItemQcQuantityDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached row that has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationItemQcQuantityDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true; inflating detached keeps root as the
    // row itself.
    View root = inflater.inflate(R.layout.location_item_qc_quantity_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationItemQcQuantityDetailBinding bind(@NonNull View rootView) {
    // Each required view records its id first, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.index;
      TextView index = rootView.findViewById(id);
      if (index == null) {
        break missingId;
      }

      id = R.id.result;
      TextView result = rootView.findViewById(id);
      if (result == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = rootView.findViewById(id);
      if (value == null) {
        break missingId;
      }

      // The root is cast only here, after all three lookups succeed, so a root of the wrong type
      // shows up as ClassCastException only when every child was found.
      return new LocationItemQcQuantityDetailBinding((LinearLayout) rootView, index, result, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
