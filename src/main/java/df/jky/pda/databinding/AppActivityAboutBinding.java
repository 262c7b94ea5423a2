/*
 * Binds the about-screen layout to typed fields. inflate builds the view tree from
 * R.layout.app_activity_about and passes its root to bind. bind looks up five child views by id
 * and hands them to the private constructor. Callers reach those views through the public final
 * fields and get the RelativeLayout root from getRoot. No field changes after construction.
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

/**
 * 介绍页面
 */
public final class AppActivityAboutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, as the ViewBinding interface requires.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView copyRight;

  @NonNull
  public final ImageView icIcon;

  @NonNull
  public final TextView tvBuild;

  @NonNull
  public final TextView tvDownloadTheLatest;

  @NonNull
  public final TextView tvVersion;

  private AppActivityAboutBinding(@NonNull RelativeLayout rootView, @NonNull TextView copyRight,
      @NonNull ImageView icIcon, @NonNull TextView tvBuild, @NonNull TextView tvDownloadTheLatest,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.copyRight = copyRight;
    this.icIcon = icIcon;
    this.tvBuild = tvBuild;
    this.tvDownloadTheLatest = tvDownloadTheLatest;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attachToParent is true. The parent only supplies
    // layout params here, and addView below does the attaching. When attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.app_activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppActivityAboutBinding bind(@NonNull View rootView) {
    // The id is recorded before each lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.copyRight;
      TextView copyRight = rootView.findViewById(id);
      if (copyRight == null) {
        break missingId;
      }

      id = R.id.ic_icon;
      ImageView icIcon = rootView.findViewById(id);
      if (icIcon == null) {
        break missingId;
      }

      id = R.id.tv_build;
      TextView tvBuild = rootView.findViewById(id);
      if (tvBuild == null) {
        break missingId;
      }

      id = R.id.tv_download_the_latest;
      TextView tvDownloadTheLatest = rootView.findViewById(id);
      if (tvDownloadTheLatest == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a RelativeLayout.
      return new AppActivityAboutBinding((RelativeLayout) rootView, copyRight, icIcon, tvBuild,
          tvDownloadTheLatest, tvVersion);
    }
    // id still holds the value that failed, so getResourceName yields its full name, such as one
    // ending in :id/tv_build.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
