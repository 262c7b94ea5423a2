/*
 * Inflates or binds the app_dialog_update layout and holds typed references to its image, its
 * MaxHeightRecyclerView and its submit button. Both inflate overloads end in bind, which looks
 * each child up by ID beneath the given root. A returned instance therefore has the root and all
 * three children set; if any child is absent, bind throws instead of returning a partial object.
 */
package df.jky.pda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.R;
import df.jky.pda.common.widget.MaxHeightRecyclerView;

public final class AppDialogUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaxHeightRecyclerView recyclerView;

  @NonNull
  public final Button submit;

  /**
   * Private, so an instance can only come from bind, after each child has been found.
   */
  private AppDialogUpdateBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull MaxHeightRecyclerView recyclerView, @NonNull Button submit) {
    this.rootView = rootView;
    this.image = image;
    this.recyclerView = recyclerView;
    this.submit = submit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppDialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppDialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the parent only supplies layout params.
    // Attaching happens through addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.app_dialog_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppDialogUpdateBinding bind(@NonNull View rootView) {
    // Looks up each required view; breaks out with the ID of the first missing one.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      MaxHeightRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = rootView.findViewById(id);
      if (submit == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; binding a view of any other type fails here
      // with ClassCastException.
      return new AppDialogUpdateBinding((LinearLayout) rootView, image, recyclerView, submit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
