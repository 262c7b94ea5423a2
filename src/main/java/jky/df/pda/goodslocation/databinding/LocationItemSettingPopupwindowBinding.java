/*
 * Binds a popup row holding one ImageView and one TextView under a LinearLayout root. inflate
 * creates the tree and passes it to bind, which finds R.id.iv_switch and then R.id.tv_context
 * before calling the private constructor. A missing view stops the binding with an exception that
 * names its ID.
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

public final class LocationItemSettingPopupwindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSwitch;

  @NonNull
  public final TextView tvContext;

  private LocationItemSettingPopupwindowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSwitch, @NonNull TextView tvContext) {
    this.rootView = rootView;
    this.ivSwitch = ivSwitch;
    this.tvContext = tvContext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationItemSettingPopupwindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationItemSettingPopupwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only on request, after inflation, so attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.location_item_setting_popupwindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationItemSettingPopupwindowBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      // Looked up first, so when both views are absent, the error names R.id.iv_switch.
      id = R.id.iv_switch;
      ImageView ivSwitch = rootView.findViewById(id);
      if (ivSwitch == null) {
        break missingId;
      }

      id = R.id.tv_context;
      TextView tvContext = rootView.findViewById(id);
      if (tvContext == null) {
        break missingId;
      }

      // Both lookups succeeded here. A root that is not a LinearLayout fails this cast rather than
      // producing the missing-view message.
      return new LocationItemSettingPopupwindowBinding((LinearLayout) rootView, ivSwitch,
          tvContext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
