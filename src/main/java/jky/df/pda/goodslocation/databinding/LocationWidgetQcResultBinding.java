/*
 * Binds the location_widget_qc_result layout, a LinearLayout with three CheckBoxes, to final
 * fields. inflate builds the view and delegates to bind. bind resolves tvPartQualified,
 * tvQualified and tvUnQualified in that order and creates the holder only when all three exist.
 * The class sets no checked state or listeners, so how the boxes interact is left to the code that
 * uses the fields.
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

public final class LocationWidgetQcResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox tvPartQualified;

  @NonNull
  public final CheckBox tvQualified;

  @NonNull
  public final CheckBox tvUnQualified;

  private LocationWidgetQcResultBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox tvPartQualified, @NonNull CheckBox tvQualified,
      @NonNull CheckBox tvUnQualified) {
    this.rootView = rootView;
    this.tvPartQualified = tvPartQualified;
    this.tvQualified = tvQualified;
    this.tvUnQualified = tvUnQualified;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationWidgetQcResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationWidgetQcResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; when attachToParent is true this method calls addView
    // itself, so parent must then be non-null.
    View root = inflater.inflate(R.layout.location_widget_qc_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationWidgetQcResultBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // With three lookups, the failure message can name only one of these three ids, whichever is
    // the first in order to come back null.
    missingId: {
      id = R.id.tvPartQualified;
      CheckBox tvPartQualified = rootView.findViewById(id);
      if (tvPartQualified == null) {
        break missingId;
      }

      id = R.id.tvQualified;
      CheckBox tvQualified = rootView.findViewById(id);
      if (tvQualified == null) {
        break missingId;
      }

      id = R.id.tvUnQualified;
      CheckBox tvUnQualified = rootView.findViewById(id);
      if (tvUnQualified == null) {
        break missingId;
      }

      // The root cast succeeds only for a LinearLayout; otherwise ClassCastException is thrown
      // after all three CheckBoxes were found.
      return new LocationWidgetQcResultBinding((LinearLayout) rootView, tvPartQualified,
          tvQualified, tvUnQualified);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // id at this point is the one whose lookup returned null, so the message identifies exactly
    // which view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
