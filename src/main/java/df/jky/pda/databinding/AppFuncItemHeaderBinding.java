/*
 * Inflates or binds the app_func_item_header layout, giving typed access to its divider and header
 * text; bind throws if either is missing, so a returned instance always holds both.
 */
package df.jky.pda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.R;

public final class AppFuncItemHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View appFuncHeaderDivider;

  @NonNull
  public final TextView appFuncHeaderTv;

  private AppFuncItemHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull View appFuncHeaderDivider, @NonNull TextView appFuncHeaderTv) {
    this.rootView = rootView;
    this.appFuncHeaderDivider = appFuncHeaderDivider;
    this.appFuncHeaderTv = appFuncHeaderTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppFuncItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppFuncItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params here. When attachToParent is true, the root is added
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.app_func_item_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppFuncItemHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required view; breaks out with the ID of the first missing one.
    int id;
    missingId: {
      id = R.id.app_func_header_divider;
      // Kept as a plain View, so any view class the layout uses for the divider is accepted; only
      // its presence is checked.
      View appFuncHeaderDivider = rootView.findViewById(id);
      if (appFuncHeaderDivider == null) {
        break missingId;
      }

      id = R.id.app_func_header_tv;
      TextView appFuncHeaderTv = rootView.findViewById(id);
      if (appFuncHeaderTv == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; a different root type throws ClassCastException.
      return new AppFuncItemHeaderBinding((LinearLayout) rootView, appFuncHeaderDivider,
          appFuncHeaderTv);
    }
    // The message is built from the first ID that failed, for example app_func_header_tv when the
    // divider was found but the text was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
