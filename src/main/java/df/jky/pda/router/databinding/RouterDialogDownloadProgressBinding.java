/*
 * Typed reference to the circular progress bar of the router_dialog_download_progress layout; bind
 * finds it by id and throws with its resource name when it is absent.
 */
package df.jky.pda.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.router.R;
import df.jky.pda.router.widget.CircleProgressBar;

public final class RouterDialogDownloadProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Progress view of the router's own CircleProgressBar type.
   */
  @NonNull
  public final CircleProgressBar circleProgressBar;

  private RouterDialogDownloadProgressBinding(@NonNull LinearLayout rootView,
      @NonNull CircleProgressBar circleProgressBar) {
    this.rootView = rootView;
    this.circleProgressBar = circleProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouterDialogDownloadProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouterDialogDownloadProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the optional addView below controls it; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.router_dialog_download_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouterDialogDownloadProgressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Breaking out of this block is the only path to the exception below.
    missingId: {
      id = R.id.circleProgressBar;
      CircleProgressBar circleProgressBar = rootView.findViewById(id);
      if (circleProgressBar == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new RouterDialogDownloadProgressBinding((LinearLayout) rootView, circleProgressBar);
    }
    // id still holds the missing view's id here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
