/*
 * Binds the dis_activity_return_registration_set layout, whose only looked-up child is the tbPrint
 * ToggleButton. inflate builds the tree and passes its root to bind. bind throws a
 * NullPointerException naming tbPrint if that view is absent, and otherwise returns a binding
 * holding the root and that toggle.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;
import com.zcw.togglebutton.ToggleButton;

public final class DisActivityReturnRegistrationSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToggleButton tbPrint;

  private DisActivityReturnRegistrationSetBinding(@NonNull LinearLayout rootView,
      @NonNull ToggleButton tbPrint) {
    this.rootView = rootView;
    this.tbPrint = tbPrint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivityReturnRegistrationSetBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and its layout parameters are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityReturnRegistrationSetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dis_activity_return_registration_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityReturnRegistrationSetBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tbPrint;
      ToggleButton tbPrint = rootView.findViewById(id);
      if (tbPrint == null) {
        break missingId;
      }

      // The root itself is cast to LinearLayout, so the layout must use that type as its top
      // element.
      return new DisActivityReturnRegistrationSetBinding((LinearLayout) rootView, tbPrint);
    }
    // Reached only when tbPrint is missing, since it is the single id checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
