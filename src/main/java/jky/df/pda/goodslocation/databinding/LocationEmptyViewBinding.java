/*
 * Inflates the location_empty_view layout and keeps typed references to its LinearLayout root and
 * a single TextView. bind either returns a complete instance or throws a NullPointerException
 * naming the absent ID.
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

public final class LocationEmptyViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvEmptyTag;

  private LocationEmptyViewBinding(@NonNull LinearLayout rootView, @NonNull TextView tvEmptyTag) {
    this.rootView = rootView;
    this.tvEmptyTag = tvEmptyTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Setting attachToParent with a null parent throws a NullPointerException at addView below.
    View root = inflater.inflate(R.layout.location_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationEmptyViewBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so the code after the labeled block can name it in the error.
    int id;
    missingId: {
      id = R.id.tv_empty_tag;
      TextView tvEmptyTag = (TextView) rootView.findViewById(id);
      if (tvEmptyTag == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this cast.
      return new LocationEmptyViewBinding((LinearLayout) rootView, tvEmptyTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
