/*
 * Binds the dis_item_goods_pic layout, whose whole tree is a single ImageView. bind does no ID
 * lookups: it casts the root and stores it as both rootView and image.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisItemGoodsPicBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView image;

  private DisItemGoodsPicBinding(@NonNull ImageView rootView, @NonNull ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemGoodsPicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemGoodsPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dis_item_goods_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemGoodsPicBinding bind(@NonNull View rootView) {
    // The only failure check here, since no child has to be found; a null root is reported by
    // name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same object as the root, so image and getRoot() refer to one ImageView; any other view type
    // throws ClassCastException.
    ImageView image = (ImageView) rootView;

    return new DisItemGoodsPicBinding((ImageView) rootView, image);
  }
}
