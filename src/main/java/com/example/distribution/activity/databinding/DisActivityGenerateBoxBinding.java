/*
 * Gives typed access to the views of the dis_activity_generate_box layout. inflate builds the tree
 * from that layout and hands it to bind, which looks up five required child views by id under a
 * root that must be a RelativeLayout. A binding is returned only when every lookup succeeds;
 * otherwise bind throws with the resource name of the first id that was not found.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.OwnerView;

public final class DisActivityGenerateBoxBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView boxCountTv;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final ImageView clearOwner;

  @NonNull
  public final RelativeLayout ownerLayout;

  @NonNull
  public final OwnerView ownerView;

  private DisActivityGenerateBoxBinding(@NonNull RelativeLayout rootView, @NonNull TextView boxCountTv,
      @NonNull AppCompatButton button, @NonNull ImageView clearOwner,
      @NonNull RelativeLayout ownerLayout, @NonNull OwnerView ownerView) {
    this.rootView = rootView;
    this.boxCountTv = boxCountTv;
    this.button = button;
    this.clearOwner = clearOwner;
    this.ownerLayout = ownerLayout;
    this.ownerView = ownerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivityGenerateBoxBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout parameters from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityGenerateBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and attaches by hand afterwards. A true attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.dis_activity_generate_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityGenerateBoxBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so after a break the variable id still holds the
    // view that was missing.
    missingId: {
      id = R.id.boxCountTv;
      TextView boxCountTv = rootView.findViewById(id);
      if (boxCountTv == null) {
        break missingId;
      }

      id = R.id.button;
      AppCompatButton button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.clearOwner;
      ImageView clearOwner = rootView.findViewById(id);
      if (clearOwner == null) {
        break missingId;
      }

      id = R.id.ownerLayout;
      RelativeLayout ownerLayout = rootView.findViewById(id);
      if (ownerLayout == null) {
        break missingId;
      }

      id = R.id.ownerView;
      OwnerView ownerView = rootView.findViewById(id);
      if (ownerView == null) {
        break missingId;
      }

      // Casts the root, so a root of another view type fails here with a ClassCastException.
      return new DisActivityGenerateBoxBinding((RelativeLayout) rootView, boxCountTv, button,
          clearOwner, ownerLayout, ownerView);
    }
    // Turns the numeric id into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
