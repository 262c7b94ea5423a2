/*
 * Inflates or binds the app_item_image layout, an image view and the tv_progress text under a
 * RelativeLayout root; bind throws unless both are found, so a returned instance always has both
 * set.
 */
package df.jky.pda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.R;

public final class AppItemImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView tvProgress;

  private AppItemImageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iv,
      @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.iv = iv;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppItemImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppItemImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added via addView only when requested, which requires a non-null
    // parent in that case.
    View root = inflater.inflate(R.layout.app_item_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppItemImageBinding bind(@NonNull View rootView) {
    // Looks up each required view; breaks out with the ID of the first missing one.
    int id;
    // There are two lookups with the image first, so if both views are missing the message names
    // iv.
    missingId: {
      id = R.id.iv;
      ImageView iv = rootView.findViewById(id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = rootView.findViewById(id);
      if (tvProgress == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout.
      return new AppItemImageBinding((RelativeLayout) rootView, iv, tvProgress);
    }
    // The value left in id is the one that failed, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
