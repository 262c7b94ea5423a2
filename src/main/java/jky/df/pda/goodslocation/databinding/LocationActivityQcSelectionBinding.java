/*
 * Binds the location_activity_qc_selection layout: inflate builds the tree and bind looks up a
 * submit button, a list view, an included search layout and a SideBar, in that order, before
 * constructing the holder. The search layout is wrapped in its own RouterActivitySearchBinding, so
 * its children are reached through searchLayout. The first missing id ends binding with a
 * NullPointerException that names it.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.router.databinding.RouterActivitySearchBinding;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.mrp_material_qc.widget.SideBar;

public final class LocationActivityQcSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final ListView listView;

  /**
   * A nested binding rather than a plain view; its root is the view found under the searchLayout
   * id.
   */
  @NonNull
  public final RouterActivitySearchBinding searchLayout;

  @NonNull
  public final SideBar sideBar;

  private LocationActivityQcSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnSubmit, @NonNull ListView listView,
      @NonNull RouterActivitySearchBinding searchLayout, @NonNull SideBar sideBar) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.listView = listView;
    this.searchLayout = searchLayout;
    this.sideBar = sideBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationActivityQcSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationActivityQcSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as this layout's own root; parent only supplies layout params,
    // and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.location_activity_qc_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationActivityQcSelectionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnSubmit;
      AppCompatButton btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      // Only the included layout's root is null-checked here; the view found is then handed to
      // RouterActivitySearchBinding.bind, which runs before side_bar is looked up.
      id = R.id.searchLayout;
      View searchLayout = rootView.findViewById(id);
      if (searchLayout == null) {
        break missingId;
      }
      RouterActivitySearchBinding binding_searchLayout = RouterActivitySearchBinding.bind(searchLayout);

      id = R.id.side_bar;
      SideBar sideBar = rootView.findViewById(id);
      if (sideBar == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast, even though the lookups above would succeed
      // inside any view group.
      return new LocationActivityQcSelectionBinding((LinearLayout) rootView, btnSubmit, listView,
          binding_searchLayout, sideBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
