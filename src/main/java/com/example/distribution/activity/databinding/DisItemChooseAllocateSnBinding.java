/*
 * Gives typed access to the single text child of the dis_item_choose_allocate_sn layout. Inflating
 * goes through bind, which looks up that one child and throws NullPointerException naming its id
 * if it is absent.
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

public final class DisItemChooseAllocateSnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView snTv;

  /**
   * Private, so instances come only from bind after the child lookup has succeeded.
   */
  private DisItemChooseAllocateSnBinding(@NonNull LinearLayout rootView, @NonNull TextView snTv) {
    this.rootView = rootView;
    this.snTv = snTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemChooseAllocateSnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemChooseAllocateSnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dis_item_choose_allocate_sn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemChooseAllocateSnBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the view that is missing.
    int id;
    // With one lookup, a break here always reports R.id.snTv.
    missingId: {
      id = R.id.snTv;
      TextView snTv = rootView.findViewById(id);
      if (snTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new DisItemChooseAllocateSnBinding((LinearLayout) rootView, snTv);
    }
    // The id is turned into its package:id/entry name so the message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
