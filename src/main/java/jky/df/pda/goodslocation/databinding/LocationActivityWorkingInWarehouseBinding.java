/*
 * Binds the location_activity_working_in_warehouse layout, a LinearLayout root holding a
 * FrameLayout used as a fragment container and an included scan layout. The included section is
 * kept as a nested RouterActivitySearchBinding rather than as a raw view, so its own children are
 * reached through that object.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.router.databinding.RouterActivitySearchBinding;

import jky.df.pda.goodslocation.R;

public final class LocationActivityWorkingInWarehouseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * Nested binding for the included section, built in bind from the view found under
   * R.id.scanLayout.
   */
  @NonNull
  public final RouterActivitySearchBinding scanLayout;

  private LocationActivityWorkingInWarehouseBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull RouterActivitySearchBinding scanLayout) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.scanLayout = scanLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationActivityWorkingInWarehouseBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationActivityWorkingInWarehouseBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; when attachToParent is true, parent must be non-null for the addView
    // below.
    View root = inflater.inflate(R.layout.location_activity_working_in_warehouse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationActivityWorkingInWarehouseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.scanLayout;
      // Looked up as a plain View because only its presence is checked here; its contents are
      // resolved by the nested bind call.
      View scanLayout = rootView.findViewById(id);
      if (scanLayout == null) {
        break missingId;
      }
      // Hands the found view to RouterActivitySearchBinding.bind, so the included layout's
      // children are resolved against that view and not against the whole tree.
      RouterActivitySearchBinding binding_scanLayout = RouterActivitySearchBinding.bind(scanLayout);

      return new LocationActivityWorkingInWarehouseBinding((LinearLayout) rootView,
          fragmentContainer, binding_scanLayout);
    }
    // id still holds whichever of the two IDs was missing, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
