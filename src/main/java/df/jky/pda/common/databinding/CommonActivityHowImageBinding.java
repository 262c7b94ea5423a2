/*
 * Binds a layout that consists only of a ZoomImageView, so the root itself is the single view
 * exposed. inflate builds the layout and passes it to bind, which does no id lookups and only
 * casts the root.
 */
package df.jky.pda.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.common.R;
import df.jky.pda.common.widget.ZoomImageView;

public final class CommonActivityHowImageBinding implements ViewBinding {
  @NonNull
  private final ZoomImageView rootView;

  /**
   * The same object as rootView, since the layout has no child to look up.
   */
  @NonNull
  public final ZoomImageView ivZoom;

  private CommonActivityHowImageBinding(@NonNull ZoomImageView rootView,
      @NonNull ZoomImageView ivZoom) {
    this.rootView = rootView;
    this.ivZoom = ivZoom;
  }

  @Override
  @NonNull
  public ZoomImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonActivityHowImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonActivityHowImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_activity_how_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonActivityHowImageBinding bind(@NonNull View rootView) {
    // With no findViewById call to fail first, a null root would pass the casts and be stored, so
    // it is rejected here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the layout root is not a ZoomImageView.
    ZoomImageView ivZoom = (ZoomImageView) rootView;

    return new CommonActivityHowImageBinding((ZoomImageView) rootView, ivZoom);
  }
}
