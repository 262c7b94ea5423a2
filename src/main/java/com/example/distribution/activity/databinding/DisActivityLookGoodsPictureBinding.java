/*
 * Gives typed access to the dis_activity_look_goods_picture layout: a delete button, a main image
 * and left and right image views under a RelativeLayout root. inflate builds the tree and passes
 * it to bind, which looks up the four views by id. It returns a binding only when all four exist;
 * otherwise it throws a NullPointerException carrying the first missing id's resource name.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisActivityLookGoodsPictureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnDel;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  private DisActivityLookGoodsPictureBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnDel, @NonNull ImageView img, @NonNull ImageView ivLeft,
      @NonNull ImageView ivRight) {
    this.rootView = rootView;
    this.btnDel = btnDel;
    this.img = img;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivityLookGoodsPictureBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's XML layout parameters are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityLookGoodsPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached by hand and only when asked, which requires a non-null parent in that
    // case.
    View root = inflater.inflate(R.layout.dis_activity_look_goods_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityLookGoodsPictureBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup lets the code after the block report exactly which view was
    // absent.
    missingId: {
      id = R.id.btnDel;
      AppCompatButton btnDel = rootView.findViewById(id);
      if (btnDel == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.iv_left;
      ImageView ivLeft = rootView.findViewById(id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = rootView.findViewById(id);
      if (ivRight == null) {
        break missingId;
      }

      // Reached only when all four views were found. The cast requires the root to be a
      // RelativeLayout.
      return new DisActivityLookGoodsPictureBinding((RelativeLayout) rootView, btnDel, img, ivLeft,
          ivRight);
    }
    // Lookups run in the order btnDel, img, iv_left, iv_right, so the first of these that is
    // missing is the one named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
