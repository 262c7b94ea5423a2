/*
 * Binds the views of the location_activity_delivery_supplementary_inspection_setting layout to
 * typed fields. These are a ToggleButton, a CheckBox, a LinearLayout, two TextViews and a plain
 * View with ID view, under a LinearLayout root. inflate produces the tree and passes it to bind.
 * bind resolves the six children by ID in declaration order and constructs the holder only when
 * all are found; otherwise it throws a NullPointerException naming the first missing ID. Every
 * field is final and set only by the private constructor.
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

import com.zcw.togglebutton.ToggleButton;

import jky.df.pda.goodslocation.R;

public final class LocationActivityDeliverySupplementaryInspectionSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToggleButton btnPrintLabel;

  @NonNull
  public final CheckBox cbLabel;

  @NonNull
  public final LinearLayout layoutPrintLabel;

  @NonNull
  public final TextView tvPrintingLabelRules;

  @NonNull
  public final TextView tvPrintingLabelTime;

  /**
   * Held as a plain View, so the layout may use any view class under R.id.view without breaking
   * the lookup.
   */
  @NonNull
  public final View view;

  private LocationActivityDeliverySupplementaryInspectionSettingBinding(
      @NonNull LinearLayout rootView, @NonNull ToggleButton btnPrintLabel,
      @NonNull CheckBox cbLabel, @NonNull LinearLayout layoutPrintLabel,
      @NonNull TextView tvPrintingLabelRules, @NonNull TextView tvPrintingLabelTime,
      @NonNull View view) {
    this.rootView = rootView;
    this.btnPrintLabel = btnPrintLabel;
    this.cbLabel = cbLabel;
    this.layoutPrintLabel = layoutPrintLabel;
    this.tvPrintingLabelRules = tvPrintingLabelRules;
    this.tvPrintingLabelTime = tvPrintingLabelTime;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationActivityDeliverySupplementaryInspectionSettingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationActivityDeliverySupplementaryInspectionSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching the root. The flag passed in is applied by addView
    // below, which requires a non-null parent when it is true.
    View root = inflater.inflate(R.layout.location_activity_delivery_supplementary_inspection_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationActivityDeliverySupplementaryInspectionSettingBinding bind(
      @NonNull View rootView) {
    // Look up each required view; the first missing one breaks out to report its ID.
    int id;
    // Example: if cb_label and view are both missing, btn_print_label is found, the cb_label
    // lookup returns null, and the block breaks, so only cb_label is reported.
    missingId: {
      id = R.id.btn_print_label;
      ToggleButton btnPrintLabel = rootView.findViewById(id);
      if (btnPrintLabel == null) {
        break missingId;
      }

      id = R.id.cb_label;
      CheckBox cbLabel = rootView.findViewById(id);
      if (cbLabel == null) {
        break missingId;
      }

      id = R.id.layout_print_label;
      LinearLayout layoutPrintLabel = rootView.findViewById(id);
      if (layoutPrintLabel == null) {
        break missingId;
      }

      id = R.id.tv_printing_label_rules;
      TextView tvPrintingLabelRules = rootView.findViewById(id);
      if (tvPrintingLabelRules == null) {
        break missingId;
      }

      id = R.id.tv_printing_label_time;
      TextView tvPrintingLabelTime = rootView.findViewById(id);
      if (tvPrintingLabelTime == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // The root cast must match the layout's outer element; a root of another class throws
      // ClassCastException instead of the missing-view error.
      return new LocationActivityDeliverySupplementaryInspectionSettingBinding(
          (LinearLayout) rootView, btnPrintLabel, cbLabel, layoutPrintLabel, tvPrintingLabelRules,
          tvPrintingLabelTime, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
