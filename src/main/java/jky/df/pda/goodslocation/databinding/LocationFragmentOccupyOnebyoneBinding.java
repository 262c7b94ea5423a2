/*
 * Holds final references to the views of the occupy-one-by-one layout, which has a LinearLayout
 * root. Its six views are a location row with its two text views, a status label, a reset label
 * and a RecyclerView. It has no confirm button, unlike the batch variant. Both inflate methods
 * lead into bind, which checks each view in turn and either returns a fully populated binding or
 * throws for the first view it cannot find.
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

public final class LocationFragmentOccupyOnebyoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView icLocation;

  @NonNull
  public final LinearLayout locationLayout;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView reset;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvStatus;

  private LocationFragmentOccupyOnebyoneBinding(@NonNull LinearLayout rootView,
      @NonNull TextView icLocation, @NonNull LinearLayout locationLayout,
      @NonNull RecyclerView recycleView, @NonNull TextView reset, @NonNull TextView tvLocation,
      @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.icLocation = icLocation;
    this.locationLayout = locationLayout;
    this.recycleView = recycleView;
    this.reset = reset;
    this.tvLocation = tvLocation;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationFragmentOccupyOnebyoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent, so the root element's layout attributes are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationFragmentOccupyOnebyoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. The view is attached by addView when requested, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.location_fragment_occupy_onebyone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationFragmentOccupyOnebyoneBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.icLocation;
      TextView icLocation = rootView.findViewById(id);
      if (icLocation == null) {
        break missingId;
      }

      id = R.id.locationLayout;
      // findViewById looks through rootView and all of its descendants, so nesting depth does not
      // matter.
      LinearLayout locationLayout = rootView.findViewById(id);
      if (locationLayout == null) {
        break missingId;
      }

      id = R.id.recycleView;
      RecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.reset;
      TextView reset = rootView.findViewById(id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.tvLocation;
      TextView tvLocation = rootView.findViewById(id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      // The root view must be a LinearLayout, or this cast fails with ClassCastException.
      return new LocationFragmentOccupyOnebyoneBinding((LinearLayout) rootView, icLocation,
          locationLayout, recycleView, reset, tvLocation, tvStatus);
    }
    // id holds the failed lookup's ID. If locationLayout is absent, for instance, the message ends
    // with its resource name, in the form package:id/locationLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
