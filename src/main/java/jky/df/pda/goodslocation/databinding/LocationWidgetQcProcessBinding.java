/*
 * Binds the location_widget_qc_process layout, a LinearLayout holding four CheckBoxes, to final
 * fields. The inflate overloads create the view and pass it to bind. bind finds each CheckBox by
 * id and fails on the first one absent. Only references are stored: checked state and listeners
 * are neither read nor set, so callers manage them through the fields.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jky.df.pda.goodslocation.R;

public final class LocationWidgetQcProcessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the widget itself, so reading isChecked on it gives the state at the moment of reading,
   * not at bind time.
   */
  @NonNull
  public final CheckBox concessionReceive;

  @NonNull
  public final CheckBox returnAll;

  @NonNull
  public final CheckBox reviewDefectiveProducts;

  @NonNull
  public final CheckBox selectInAll;

  private LocationWidgetQcProcessBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox concessionReceive, @NonNull CheckBox returnAll,
      @NonNull CheckBox reviewDefectiveProducts, @NonNull CheckBox selectInAll) {
    this.rootView = rootView;
    this.concessionReceive = concessionReceive;
    this.returnAll = returnAll;
    this.reviewDefectiveProducts = reviewDefectiveProducts;
    this.selectInAll = selectInAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationWidgetQcProcessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationWidgetQcProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root parent-compatible LayoutParams without
    // adding it; the add happens only when attachToParent is true.
    View root = inflater.inflate(R.layout.location_widget_qc_process, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationWidgetQcProcessBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // Each lookup searches the root and its descendants; a break leaves id set to that lookup's
    // id, so the thrown message names, for example, R.id.returnAll if only concessionReceive was
    // found.
    missingId: {
      id = R.id.concessionReceive;
      CheckBox concessionReceive = rootView.findViewById(id);
      if (concessionReceive == null) {
        break missingId;
      }

      id = R.id.returnAll;
      CheckBox returnAll = rootView.findViewById(id);
      if (returnAll == null) {
        break missingId;
      }

      id = R.id.reviewDefectiveProducts;
      CheckBox reviewDefectiveProducts = rootView.findViewById(id);
      if (reviewDefectiveProducts == null) {
        break missingId;
      }

      id = R.id.selectInAll;
      CheckBox selectInAll = rootView.findViewById(id);
      if (selectInAll == null) {
        break missingId;
      }

      // Casting the root means only LinearLayout-rooted views can be bound; other roots throw
      // ClassCastException here.
      return new LocationWidgetQcProcessBinding((LinearLayout) rootView, concessionReceive,
          returnAll, reviewDefectiveProducts, selectInAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown before any binding object exists, so a failed bind leaves nothing half-initialised.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
