/*
 * Inflates or binds the app_item_home_lable layout under a RelativeLayout root, exposing its
 * image, a linear layout and two text views. bind checks the four children in order and returns
 * only a fully populated instance. Otherwise it throws with the first missing ID.
 */
package df.jky.pda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.R;

public final class AppItemHomeLableBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final LinearLayout labelLayout;

  @NonNull
  public final TextView taskCount;

  @NonNull
  public final TextView tvName;

  private AppItemHomeLableBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivImage,
      @NonNull LinearLayout labelLayout, @NonNull TextView taskCount, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.labelLayout = labelLayout;
    this.taskCount = taskCount;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppItemHomeLableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppItemHomeLableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, if given, provides layout params only; the explicit addView then attaches the root,
    // so passing attachToParent as true requires a non-null parent.
    View root = inflater.inflate(R.layout.app_item_home_lable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppItemHomeLableBinding bind(@NonNull View rootView) {
    // Looks up each required view; breaks out with the ID of the first missing one.
    int id;
    // The check order iv_image, labelLayout, taskCount, tv_name decides which ID the error reports
    // when more than one view is absent.
    missingId: {
      id = R.id.iv_image;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.labelLayout;
      // A view with this ID that is not a LinearLayout throws ClassCastException at this
      // assignment instead of being treated as missing.
      LinearLayout labelLayout = rootView.findViewById(id);
      if (labelLayout == null) {
        break missingId;
      }

      id = R.id.taskCount;
      TextView taskCount = rootView.findViewById(id);
      if (taskCount == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new AppItemHomeLableBinding((RelativeLayout) rootView, ivImage, labelLayout, taskCount,
          tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
