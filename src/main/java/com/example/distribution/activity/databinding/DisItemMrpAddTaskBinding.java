/*
 * Wraps an inflated list-item layout whose root is a LinearLayout and keeps direct references to
 * its ten named child views, so callers read them as fields instead of searching the tree each
 * time. Both inflate overloads lead into bind. bind looks up every required view under the given
 * root and either builds the holder or throws. The holder only keeps references, and the views
 * stay in the tree they were found in.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisItemMrpAddTaskBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object passed to bind, cast to LinearLayout, so the
   * layout's root element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView barcode;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView goodsCount;

  @NonNull
  public final TextView goodsNo;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout positionLayout;

  @NonNull
  public final TextView positionName;

  @NonNull
  public final TextView spec;

  @NonNull
  public final TextView warehouseName;

  /**
   * Private, so instances come only from bind, after every view has been checked as non-null.
   */
  private DisItemMrpAddTaskBinding(@NonNull LinearLayout rootView, @NonNull TextView barcode,
      @NonNull LinearLayout contentLayout, @NonNull TextView goodsCount,
      @NonNull TextView goodsNo, @NonNull ImageView image, @NonNull TextView name,
      @NonNull LinearLayout positionLayout, @NonNull TextView positionName, @NonNull TextView spec,
      @NonNull TextView warehouseName) {
    this.rootView = rootView;
    this.barcode = barcode;
    this.contentLayout = contentLayout;
    this.goodsCount = goodsCount;
    this.goodsNo = goodsNo;
    this.image = image;
    this.name = name;
    this.positionLayout = positionLayout;
    this.positionName = positionName;
    this.spec = spec;
    this.warehouseName = warehouseName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemMrpAddTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemMrpAddTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching. Attaching is done by hand below so that
    // bind always receives the inflated item root and not the parent, which is what inflate
    // returns when it attaches.
    View root = inflater.inflate(R.layout.dis_item_mrp_add_task, parent, false);
    // When attachToParent is true, parent must be non-null, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemMrpAddTaskBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The order of lookups decides which id is reported when several views are missing: if both
      // barcode and spec are absent, only barcode is named.
      id = R.id.barcode;
      TextView barcode = rootView.findViewById(id);
      if (barcode == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.goodsCount;
      TextView goodsCount = rootView.findViewById(id);
      if (goodsCount == null) {
        break missingId;
      }

      id = R.id.goodsNo;
      TextView goodsNo = rootView.findViewById(id);
      if (goodsNo == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.positionLayout;
      LinearLayout positionLayout = rootView.findViewById(id);
      if (positionLayout == null) {
        break missingId;
      }

      id = R.id.positionName;
      TextView positionName = rootView.findViewById(id);
      if (positionName == null) {
        break missingId;
      }

      id = R.id.spec;
      TextView spec = rootView.findViewById(id);
      if (spec == null) {
        break missingId;
      }

      id = R.id.warehouseName;
      TextView warehouseName = rootView.findViewById(id);
      if (warehouseName == null) {
        break missingId;
      }

      // The LinearLayout cast comes after all ten lookups, so a root of another type fails with
      // ClassCastException and not with the missing-view message.
      return new DisItemMrpAddTaskBinding((LinearLayout) rootView, barcode, contentLayout,
          goodsCount, goodsNo, image, name, positionLayout, positionName, spec, warehouseName);
    }
    // Reached only through a break. id still holds the last id tried, which is the missing one,
    // and getResourceName turns it into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
