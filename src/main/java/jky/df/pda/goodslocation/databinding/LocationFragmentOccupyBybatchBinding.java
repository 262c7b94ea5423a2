/*
 * Binds the views of the occupy-by-batch layout, with a LinearLayout root, to final fields: a
 * confirm button, a location row with its text views, a status label, a reset label and a
 * RecyclerView. inflate creates the layout and passes its root to bind, and bind may also take a
 * root that was inflated elsewhere. bind finds the seven views in declaration order and creates
 * the binding only when all are present. Otherwise it throws and names the first missing one.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import jky.df.pda.goodslocation.R;

public final class LocationFragmentOccupyBybatchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btSure;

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

  private LocationFragmentOccupyBybatchBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btSure, @NonNull TextView icLocation,
      @NonNull LinearLayout locationLayout, @NonNull RecyclerView recycleView,
      @NonNull TextView reset, @NonNull TextView tvLocation, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.btSure = btSure;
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
  public static LocationFragmentOccupyBybatchBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root stays detached, and layout attributes on its root element have no
    // container to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationFragmentOccupyBybatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is split from inflating: parent supplies layout params here, and the view joins it
    // only through addView when attachToParent is true. That path requires a non-null parent.
    View root = inflater.inflate(R.layout.location_fragment_occupy_bybatch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationFragmentOccupyBybatchBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.btSure;
      // btSure must be an AppCompatButton in the layout. A different view type makes this
      // assignment throw ClassCastException.
      AppCompatButton btSure = rootView.findViewById(id);
      if (btSure == null) {
        break missingId;
      }

      id = R.id.icLocation;
      TextView icLocation = rootView.findViewById(id);
      if (icLocation == null) {
        break missingId;
      }

      id = R.id.locationLayout;
      // The lookup descends through the whole view tree under rootView, so locationLayout can be
      // nested.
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

      // Runs only when every lookup above returned a view. The cast requires the root to be a
      // LinearLayout.
      return new LocationFragmentOccupyBybatchBinding((LinearLayout) rootView, btSure, icLocation,
          locationLayout, recycleView, reset, tvLocation, tvStatus);
    }
    // With both tvLocation and tvStatus absent, only tvLocation is reported, since it is looked up
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
