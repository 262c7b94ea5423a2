/*
 * Binds the volume-and-weight input dialog layout. The layout holds five EditTexts (length, width,
 * height, volume, weight), the two LinearLayout groups named volumeLayout and weightLayout, and
 * cancel and submit TextViews. inflate creates the view tree unattached, optionally adds it to a
 * parent, and hands it to bind. bind fetches all nine children by id in a fixed order. Binding
 * either yields every field or throws on the first absent id, so callers never see a partly filled
 * binding.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisDialogInputVolumeWeightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText heightEt;

  @NonNull
  public final EditText longEt;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final EditText volumeEt;

  @NonNull
  public final LinearLayout volumeLayout;

  @NonNull
  public final EditText weightEt;

  @NonNull
  public final LinearLayout weightLayout;

  @NonNull
  public final EditText widthEt;

  private DisDialogInputVolumeWeightBinding(@NonNull LinearLayout rootView,
      @NonNull EditText heightEt, @NonNull EditText longEt, @NonNull TextView tvCancel,
      @NonNull TextView tvSubmit, @NonNull EditText volumeEt,
      @NonNull LinearLayout volumeLayout, @NonNull EditText weightEt,
      @NonNull LinearLayout weightLayout, @NonNull EditText widthEt) {
    this.rootView = rootView;
    this.heightEt = heightEt;
    this.longEt = longEt;
    this.tvCancel = tvCancel;
    this.tvSubmit = tvSubmit;
    this.volumeEt = volumeEt;
    this.volumeLayout = volumeLayout;
    this.weightEt = weightEt;
    this.weightLayout = weightLayout;
    this.widthEt = widthEt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisDialogInputVolumeWeightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisDialogInputVolumeWeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's own LinearLayout root, which is what bind
    // casts. With attachToParent true, the parent must be non-null because addView is called on
    // it.
    View root = inflater.inflate(R.layout.dis_dialog_input_volume_weight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisDialogInputVolumeWeightBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // Lookups run heightEt, longEt, tv_cancel, tv_submit, volumeEt, volumeLayout, weightEt,
    // weightLayout, widthEt. When several views are missing, only the first in this order is
    // reported.
    missingId: {
      id = R.id.heightEt;
      EditText heightEt = rootView.findViewById(id);
      if (heightEt == null) {
        break missingId;
      }

      id = R.id.longEt;
      EditText longEt = rootView.findViewById(id);
      if (longEt == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.volumeEt;
      EditText volumeEt = rootView.findViewById(id);
      if (volumeEt == null) {
        break missingId;
      }

      // The container groups are looked up like any other child, so the layout must give them ids.
      // Without an id here, binding throws even if all the EditTexts are present.
      id = R.id.volumeLayout;
      LinearLayout volumeLayout = rootView.findViewById(id);
      if (volumeLayout == null) {
        break missingId;
      }

      id = R.id.weightEt;
      EditText weightEt = rootView.findViewById(id);
      if (weightEt == null) {
        break missingId;
      }

      id = R.id.weightLayout;
      LinearLayout weightLayout = rootView.findViewById(id);
      if (weightLayout == null) {
        break missingId;
      }

      id = R.id.widthEt;
      EditText widthEt = rootView.findViewById(id);
      if (widthEt == null) {
        break missingId;
      }

      // Reaching this line means all nine lookups succeeded. The root cast still requires a
      // LinearLayout root, or a ClassCastException is thrown instead.
      return new DisDialogInputVolumeWeightBinding((LinearLayout) rootView, heightEt, longEt,
          tvCancel, tvSubmit, volumeEt, volumeLayout, weightEt, weightLayout, widthEt);
    }
    // Runs only after a break, with id left at the failing lookup. For example, if weightLayout is
    // missing, the message names weightLayout and not widthEt, because the loop stopped before
    // widthEt was checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
