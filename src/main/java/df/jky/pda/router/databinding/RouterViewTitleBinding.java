/*
 * Binds the title-bar layout. inflate loads it and hands the root to bind, which looks up each
 * required child by ID and builds the binding, or throws an exception naming the first ID it
 * cannot find. The root must be a RelativeLayout and is exposed twice, as getRoot() and as
 * titleContent.
 */
package df.jky.pda.router.databinding;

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

import df.jky.pda.router.R;

public final class RouterViewTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView titleBase;

  @NonNull
  public final RelativeLayout titleContent;

  @NonNull
  public final ImageView titleLeftBase;

  @NonNull
  public final LinearLayout titleRightBase;

  @NonNull
  public final LinearLayout titleRightContent;

  @NonNull
  public final TextView tvRightView;

  private RouterViewTitleBinding(@NonNull RelativeLayout rootView, @NonNull TextView titleBase,
      @NonNull RelativeLayout titleContent, @NonNull ImageView titleLeftBase,
      @NonNull LinearLayout titleRightBase, @NonNull LinearLayout titleRightContent,
      @NonNull TextView tvRightView) {
    this.rootView = rootView;
    this.titleBase = titleBase;
    this.titleContent = titleContent;
    this.titleLeftBase = titleLeftBase;
    this.titleRightBase = titleRightBase;
    this.titleRightContent = titleRightContent;
    this.tvRightView = tvRightView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouterViewTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouterViewTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false, so layout params come from parent but the view is added
    // only when asked; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.router_view_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouterViewTitleBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so breaking out of this block leaves id
    // naming the view that was missing.
    missingId: {
      id = R.id.title_base;
      TextView titleBase = rootView.findViewById(id);
      if (titleBase == null) {
        break missingId;
      }

      // titleContent needs no lookup because it is the root itself; the cast throws
      // ClassCastException if the root is another type.
      RelativeLayout titleContent = (RelativeLayout) rootView;

      id = R.id.title_left_base;
      ImageView titleLeftBase = rootView.findViewById(id);
      if (titleLeftBase == null) {
        break missingId;
      }

      id = R.id.title_right_base;
      LinearLayout titleRightBase = rootView.findViewById(id);
      if (titleRightBase == null) {
        break missingId;
      }

      id = R.id.title_right_content;
      LinearLayout titleRightContent = rootView.findViewById(id);
      if (titleRightContent == null) {
        break missingId;
      }

      id = R.id.tv_right_view;
      TextView tvRightView = rootView.findViewById(id);
      if (tvRightView == null) {
        break missingId;
      }

      return new RouterViewTitleBinding((RelativeLayout) rootView, titleBase, titleContent,
          titleLeftBase, titleRightBase, titleRightContent, tvRightView);
    }
    // Reached only through a break. The missing ID is turned into its resource name, of the form
    // package:id/title_left_base, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
