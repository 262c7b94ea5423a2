/*
 * Holds typed references to the views of the dis_item_link_goods layout: three TextViews, a
 * Button, an ImageView and a LinearLayout under a LinearLayout root. Both inflate overloads end in
 * bind, which finds each view by id once and passes them to the private constructor. If any id is
 * absent, bind throws a NullPointerException naming the first one not found.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisItemLinkGoodsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView barcode;

  /**
   * Must be a Button in the layout, or assigning the lookup result in bind throws a
   * ClassCastException.
   */
  @NonNull
  public final Button delete;

  @NonNull
  public final ImageView icOpen;

  @NonNull
  public final LinearLayout moreInfo;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView spec;

  @NonNull
  public final TextView unit;

  /**
   * Called only from bind after all seven lookups succeeded, with arguments in the same order as
   * the fields.
   */
  private DisItemLinkGoodsBinding(@NonNull LinearLayout rootView, @NonNull TextView barcode,
      @NonNull Button delete, @NonNull ImageView icOpen, @NonNull LinearLayout moreInfo,
      @NonNull TextView name, @NonNull TextView spec, @NonNull TextView unit) {
    this.rootView = rootView;
    this.barcode = barcode;
    this.delete = delete;
    this.icOpen = icOpen;
    this.moreInfo = moreInfo;
    this.name = name;
    this.spec = spec;
    this.unit = unit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemLinkGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemLinkGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded, because attaching during inflation would return the parent,
    // not the item root that bind must search.
    View root = inflater.inflate(R.layout.dis_item_link_goods, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and then a null parent throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemLinkGoodsBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first missing id is reported below.
    int id;
    // Each failed lookup breaks out of this block with id still set, skipping the return.
    missingId: {
      id = R.id.barcode;
      TextView barcode = rootView.findViewById(id);
      if (barcode == null) {
        break missingId;
      }

      id = R.id.delete;
      Button delete = rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.ic_open;
      ImageView icOpen = rootView.findViewById(id);
      if (icOpen == null) {
        break missingId;
      }

      id = R.id.moreInfo;
      LinearLayout moreInfo = rootView.findViewById(id);
      if (moreInfo == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.spec;
      TextView spec = rootView.findViewById(id);
      if (spec == null) {
        break missingId;
      }

      id = R.id.unit;
      TextView unit = rootView.findViewById(id);
      if (unit == null) {
        break missingId;
      }

      return new DisItemLinkGoodsBinding((LinearLayout) rootView, barcode, delete, icOpen, moreInfo,
          name, spec, unit);
    }
    // Reports the first missing view by resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
