/*
 * Wraps the ImageView and two TextViews of the dis_item_query_pm layout in typed fields. inflate
 * feeds the layout root to bind, which looks each view up by id and throws on the first missing
 * one instead of returning a partial binding.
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

public final class DisItemQueryPmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView skuCount;

  private DisItemQueryPmBinding(@NonNull LinearLayout rootView, @NonNull ImageView delete,
      @NonNull TextView name, @NonNull TextView skuCount) {
    this.rootView = rootView;
    this.delete = delete;
    this.name = name;
    this.skuCount = skuCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemQueryPmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemQueryPmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the returned view is the layout root that bind expects;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.dis_item_query_pm, parent, false);
    // Requires a non-null parent when true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemQueryPmBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.delete;
      ImageView delete = (ImageView) rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.skuCount;
      TextView skuCount = (TextView) rootView.findViewById(id);
      if (skuCount == null) {
        break missingId;
      }

      // The root itself is cast to LinearLayout here, only after the three lookups have succeeded.
      return new DisItemQueryPmBinding((LinearLayout) rootView, delete, name, skuCount);
    }
    // id still holds the failing lookup, for example R.id.name when delete is found but name is
    // not, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
