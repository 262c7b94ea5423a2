/*
 * Binds the common_activity_take_pictures layout, a LinearLayout root holding one JCameraView from
 * the cameralibrary package. Both inflate methods end in bind, which throws if the camera view is
 * absent, so a returned binding always holds it.
 */
package df.jky.pda.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cjt2325.cameralibrary.JCameraView;

import df.jky.pda.common.R;

/**
 * 拍照
 */
public final class CommonActivityTakePicturesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final JCameraView jCamera;

  /**
   * Private; only bind calls it, once the camera view has been found.
   */
  private CommonActivityTakePicturesBinding(@NonNull LinearLayout rootView,
      @NonNull JCameraView jCamera) {
    this.rootView = rootView;
    this.jCamera = jCamera;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonActivityTakePicturesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonActivityTakePicturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root. Attaching happens by hand below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.common_activity_take_pictures, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonActivityTakePicturesBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id for the error message.
    int id;
    missingId: {
      // The only lookup, so a failure here names j_camera in the exception message.
      id = R.id.j_camera;
      JCameraView jCamera = rootView.findViewById(id);
      if (jCamera == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new CommonActivityTakePicturesBinding((LinearLayout) rootView, jCamera);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
