/*
 * Binds the views of the location_activity_confirm_out_setting layout: two ToggleButtons, a
 * RecyclerView and a plain View with ID view, under a LinearLayout root. inflate creates the tree
 * from the layout and hands it to bind. bind finds each child by ID and returns a holder with
 * final fields, or throws if any child is missing.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zcw.togglebutton.ToggleButton;

import jky.df.pda.goodslocation.R;

public final class LocationActivityConfirmOutSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToggleButton btnAutomaticClear;

  @NonNull
  public final ToggleButton btnAutomaticConfirmation;

  @NonNull
  public final RecyclerView recycleview;

  /**
   * Typed as a plain View, so callers get no widget-specific methods for it; the lookup for
   * R.id.view accepts a view of any class.
   */
  @NonNull
  public final View view;

  private LocationActivityConfirmOutSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ToggleButton btnAutomaticClear, @NonNull ToggleButton btnAutomaticConfirmation,
      @NonNull RecyclerView recycleview, @NonNull View view) {
    this.rootView = rootView;
    this.btnAutomaticClear = btnAutomaticClear;
    this.btnAutomaticConfirmation = btnAutomaticConfirmation;
    this.recycleview = recycleview;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationActivityConfirmOutSettingBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached and without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationActivityConfirmOutSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.location_activity_confirm_out_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationActivityConfirmOutSettingBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one breaks out to report its ID.
    int id;
    // Lookups run in the order btn_automatic_clear, btn_automatic_confirmation, recycleview, view.
    // When more than one is absent, the message names the earliest in that list.
    missingId: {
      id = R.id.btn_automatic_clear;
      ToggleButton btnAutomaticClear = rootView.findViewById(id);
      if (btnAutomaticClear == null) {
        break missingId;
      }

      id = R.id.btn_automatic_confirmation;
      ToggleButton btnAutomaticConfirmation = rootView.findViewById(id);
      if (btnAutomaticConfirmation == null) {
        break missingId;
      }

      id = R.id.recycleview;
      RecyclerView recycleview = rootView.findViewById(id);
      if (recycleview == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      return new LocationActivityConfirmOutSettingBinding((LinearLayout) rootView,
          btnAutomaticClear, btnAutomaticConfirmation, recycleview, view);
    }
    // Reached only by a break. id then holds the failing ID, which getResourceName renders as its
    // full resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
