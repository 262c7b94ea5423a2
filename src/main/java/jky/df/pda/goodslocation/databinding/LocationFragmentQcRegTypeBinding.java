/*
 * Holds references to a LinearLayout-rooted layout containing an order-count text view and a
 * DataListenableRecyclerView. inflate loads the layout and passes its root to bind. bind requires
 * both views and either returns the binding or throws with the resource name of the first one it
 * could not find.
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

import df.jky.pda.common.widget.DataListenableRecyclerView;

import jky.df.pda.goodslocation.R;

public final class LocationFragmentQcRegTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView orderCount;

  @NonNull
  public final DataListenableRecyclerView recyclerView;

  private LocationFragmentQcRegTypeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView orderCount, @NonNull DataListenableRecyclerView recyclerView) {
    this.rootView = rootView;
    this.orderCount = orderCount;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationFragmentQcRegTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is left detached, and its layout attributes are not resolved against
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationFragmentQcRegTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.location_fragment_qc_reg_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationFragmentQcRegTypeBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.orderCount;
      TextView orderCount = rootView.findViewById(id);
      if (orderCount == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // This view must be a DataListenableRecyclerView, or the assignment throws
      // ClassCastException.
      DataListenableRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new LocationFragmentQcRegTypeBinding((LinearLayout) rootView, orderCount, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
