/*
 * Binds the location_dialog_choose_goods layout, a LinearLayout root with four TextViews, and
 * gives callers typed fields for them. Instances come only from bind, reached directly or through
 * either inflate overload. bind throws instead of returning a partly filled object.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jky.df.pda.goodslocation.R;

public final class LocationDialogChooseGoodsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView attr;

  @NonNull
  public final TextView barcode;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView spec;

  /**
   * Private so that every instance first passes through bind's null checks.
   */
  private LocationDialogChooseGoodsBinding(@NonNull LinearLayout rootView, @NonNull TextView attr,
      @NonNull TextView barcode, @NonNull TextView name, @NonNull TextView spec) {
    this.rootView = rootView;
    this.attr = attr;
    this.barcode = barcode;
    this.name = name;
    this.spec = spec;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationDialogChooseGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static LocationDialogChooseGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the layout root, not the parent, which bind then
    // casts to LinearLayout.
    View root = inflater.inflate(R.layout.location_dialog_choose_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationDialogChooseGoodsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Lookups run in the order attr, barcode, name, spec, and the id of the first absent view is
    // kept for the error.
    missingId: {
      id = R.id.attr;
      TextView attr = (TextView) rootView.findViewById(id);
      if (attr == null) {
        break missingId;
      }

      id = R.id.barcode;
      TextView barcode = (TextView) rootView.findViewById(id);
      if (barcode == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.spec;
      TextView spec = (TextView) rootView.findViewById(id);
      if (spec == null) {
        break missingId;
      }

      // The cast needs the bound view to be a LinearLayout, otherwise ClassCastException is
      // thrown.
      return new LocationDialogChooseGoodsBinding((LinearLayout) rootView, attr, barcode, name,
          spec);
    }
    // Builds the message from the resource name, so a missing spec view is reported by the full
    // name of its id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
