/*
 * Binds the location_item_source_position layout, whose FrameLayout root holds one required
 * TextView. Both inflate overloads end in bind, which either returns a holder with both references
 * or throws a NullPointerException naming the missing ID.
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

public final class LocationItemSourcePositionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView locationTvSourcePostion;

  private LocationItemSourcePositionBinding(@NonNull FrameLayout rootView,
      @NonNull TextView locationTvSourcePostion) {
    this.rootView = rootView;
    this.locationTvSourcePostion = locationTvSourcePostion;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationItemSourcePositionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationItemSourcePositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so bind receives the row root, and attaches by hand
    // afterwards. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.location_item_source_position, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationItemSourcePositionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.location_tv_source_postion;
      TextView locationTvSourcePostion = rootView.findViewById(id);
      if (locationTvSourcePostion == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after the TextView was found, so a wrong root type surfaces
      // as ClassCastException rather than as a missing ID.
      return new LocationItemSourcePositionBinding((FrameLayout) rootView, locationTvSourcePostion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
