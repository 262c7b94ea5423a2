/*
 * Wraps the dis_item_dialog_raw_material_psotion layout in a holder that exposes its LinearLayout
 * root and its three text views: choose, name and stock. Callers reach it through either inflate
 * overload or by calling bind on an existing view. Every path ends in bind, which checks the three
 * ids in a fixed order. It either returns the holder or throws, naming the first view it could not
 * find.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisItemDialogRawMaterialPsotionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView choose;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView stock;

  private DisItemDialogRawMaterialPsotionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView choose, @NonNull TextView name, @NonNull TextView stock) {
    this.rootView = rootView;
    this.choose = choose;
    this.name = name;
    this.stock = stock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemDialogRawMaterialPsotionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemDialogRawMaterialPsotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params and is told not to attach; attachment
    // happens explicitly afterwards. A true flag with a null parent therefore fails at addView.
    View root = inflater.inflate(R.layout.dis_item_dialog_raw_material_psotion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemDialogRawMaterialPsotionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: if name is missing, id still holds R.id.name when the break runs, so stock is never
    // searched and the message names name only.
    missingId: {
      id = R.id.choose;
      TextView choose = rootView.findViewById(id);
      if (choose == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.stock;
      TextView stock = rootView.findViewById(id);
      if (stock == null) {
        break missingId;
      }

      // The constructor is reached only after all three lookups succeed. The cast requires the
      // inflated root to be a LinearLayout, otherwise a ClassCastException is thrown here.
      return new DisItemDialogRawMaterialPsotionBinding((LinearLayout) rootView, choose, name,
          stock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
