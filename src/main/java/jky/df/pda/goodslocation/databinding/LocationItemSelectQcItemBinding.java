/*
 * Binds a selectable list item with a text view, a CheckBox, a LinearLayout container, a plain
 * View and a second text view. inflate produces the tree and passes it to bind, which looks up the
 * five IDs in order. If every lookup succeeds, bind constructs the binding; otherwise it throws
 * with the first absent ID. bind can be called directly on a tree built elsewhere.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jky.df.pda.goodslocation.R;

public final class LocationItemSelectQcItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView catalog;

  @NonNull
  public final CheckBox checkbox;

  /**
   * Holds the view found under R.id.layout; the constructor parameter named layout is stored in
   * this field.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final View line;

  @NonNull
  public final TextView tvName;

  private LocationItemSelectQcItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView catalog, @NonNull CheckBox checkbox, @NonNull LinearLayout layout,
      @NonNull View line, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.catalog = catalog;
    this.checkbox = checkbox;
    this.layout_2 = layout;
    this.line = line;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationItemSelectQcItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationItemSelectQcItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation does not attach. A requested attach is done by addView afterwards and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.location_item_select_qc_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationItemSelectQcItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.catalog;
      TextView catalog = rootView.findViewById(id);
      if (catalog == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      // This lookup expects a LinearLayout; a different view class under R.id.layout throws at the
      // assignment because findViewById is generic.
      id = R.id.layout;
      LinearLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      // Typed as View, so any view class under this ID is accepted; only its absence stops the
      // binding.
      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // The local layout is passed in constructor order into layout_2; a root that is not a
      // LinearLayout fails the cast.
      return new LocationItemSelectQcItemBinding((LinearLayout) rootView, catalog, checkbox, layout,
          line, tvName);
    }
    // Because of the break, id is the earliest ID in lookup order whose view was null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
