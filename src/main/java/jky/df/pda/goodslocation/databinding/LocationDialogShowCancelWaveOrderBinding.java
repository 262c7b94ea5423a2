/*
 * Inflates the location_dialog_show_cancel_wave_order layout and keeps typed references to its
 * LinearLayout root, a TextView and a MaxHeightRecyclerView from the shared widget package. The
 * inflate overloads hand the inflated root to bind, which finds ok and then recycleView. It builds
 * the instance only after both exist.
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

import df.jky.pda.common.widget.MaxHeightRecyclerView;

import jky.df.pda.goodslocation.R;

public final class LocationDialogShowCancelWaveOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ok;

  /**
   * Declared with the widget's own type, so its methods are reachable without a cast. The layout
   * must use this class or a subclass, or bind's cast fails.
   */
  @NonNull
  public final MaxHeightRecyclerView recycleView;

  private LocationDialogShowCancelWaveOrderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ok, @NonNull MaxHeightRecyclerView recycleView) {
    this.rootView = rootView;
    this.ok = ok;
    this.recycleView = recycleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationDialogShowCancelWaveOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationDialogShowCancelWaveOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the new root rather than the parent, so bind below
    // searches the right tree.
    View root = inflater.inflate(R.layout.location_dialog_show_cancel_wave_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationDialogShowCancelWaveOrderBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.ok;
      TextView ok = (TextView) rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.recycleView;
      MaxHeightRecyclerView recycleView = (MaxHeightRecyclerView) rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      return new LocationDialogShowCancelWaveOrderBinding((LinearLayout) rootView, ok,
          recycleView);
    }
    // If both views are absent, only ok is reported, since it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
