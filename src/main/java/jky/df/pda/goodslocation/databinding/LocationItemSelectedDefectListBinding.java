/*
 * Binds a list row made of a content text view, a delete ImageView and a count text view under a
 * LinearLayout root. inflate builds the tree and delegates to bind. bind checks the three IDs in
 * order, then either constructs the binding or throws, naming the first ID that is absent. bind is
 * also usable on a view tree that already exists.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jky.df.pda.goodslocation.R;

public final class LocationItemSelectedDefectListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final TextView tvCount;

  private LocationItemSelectedDefectListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView content, @NonNull ImageView delete, @NonNull TextView tvCount) {
    this.rootView = rootView;
    this.content = content;
    this.delete = delete;
    this.tvCount = tvCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationItemSelectedDefectListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationItemSelectedDefectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout parameters during inflation, but the root is added only when
    // attachToParent is true, and a null parent then fails in addView.
    View root = inflater.inflate(R.layout.location_item_selected_defect_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationItemSelectedDefectListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.delete;
      // The result must be an ImageView; another class under R.id.delete throws at the assignment
      // instead of breaking out.
      ImageView delete = rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      // All three views were found if control reaches here; the root still has to be a
      // LinearLayout for the cast.
      return new LocationItemSelectedDefectListBinding((LinearLayout) rootView, content, delete,
          tvCount);
    }
    // If content and delete exist but tvCount does not, id is R.id.tvCount and its resource name
    // ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
