/*
 * Wraps the location_item_mark layout, a LinearLayout root holding one RoundTextView with id
 * tv_mark_name. inflate creates the view and passes it to bind, which looks up that single child
 * and either returns a binding or throws a NullPointerException naming the missing id.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.common.widget.RoundTextView;

import jky.df.pda.goodslocation.R;

public final class LocationItemMarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundTextView tvMarkName;

  private LocationItemMarkBinding(@NonNull LinearLayout rootView,
      @NonNull RoundTextView tvMarkName) {
    this.rootView = rootView;
    this.tvMarkName = tvMarkName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationItemMarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationItemMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is done separately so bind receives the
    // LinearLayout root, not the parent.
    View root = inflater.inflate(R.layout.location_item_mark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationItemMarkBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported.
    int id;
    // With a single lookup, the id reaching the error path below can only be tv_mark_name.
    missingId: {
      id = R.id.tv_mark_name;
      RoundTextView tvMarkName = rootView.findViewById(id);
      if (tvMarkName == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new LocationItemMarkBinding((LinearLayout) rootView, tvMarkName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
