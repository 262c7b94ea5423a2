/*
 * Binds the dis_activity_boxing_pick_task_list layout, exposing a button, a FrameLayout container
 * and an OwnerView over a LinearLayout root. inflate creates the root unattached, adds it to
 * parent only when asked, and calls bind. bind resolves the three ids in order and throws naming
 * the first one not found.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.OwnerView;

public final class DisActivityBoxingPickTaskListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final OwnerView ownerView;

  private DisActivityBoxingPickTaskListBinding(@NonNull LinearLayout rootView,
      @NonNull Button button, @NonNull FrameLayout container, @NonNull OwnerView ownerView) {
    this.rootView = rootView;
    this.button = button;
    this.container = container;
    this.ownerView = ownerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivityBoxingPickTaskListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is returned without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityBoxingPickTaskListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the layout root that bind casts, instead of parent.
    View root = inflater.inflate(R.layout.dis_activity_boxing_pick_task_list, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityBoxingPickTaskListBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // Example: with button and container present but no ownerView, the block breaks with id =
    // R.id.ownerView and the message names ownerView.
    missingId: {
      id = R.id.button;
      Button button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.ownerView;
      OwnerView ownerView = rootView.findViewById(id);
      if (ownerView == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new DisActivityBoxingPickTaskListBinding((LinearLayout) rootView, button, container,
          ownerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
