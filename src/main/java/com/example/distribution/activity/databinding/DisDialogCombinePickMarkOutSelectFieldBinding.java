/*
 * Binds the combine-pick mark-out dialog layout to typed fields: four TextViews plus a
 * PaneDistView widget from this app's widget package. inflate always inflates without attaching,
 * optionally adds the root to the parent, and then delegates to bind. bind resolves each child by
 * id in a fixed order and stops at the first one missing. It then throws a NullPointerException
 * carrying that id's resource name, so a broken layout fails at binding time rather than at first
 * use.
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
import com.example.distribution.widget.PaneDistView;

public final class DisDialogCombinePickMarkOutSelectFieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ok;

  @NonNull
  public final TextView outOfStockQuantity;

  @NonNull
  public final PaneDistView paneDistView;

  @NonNull
  public final TextView pickQuantity;

  @NonNull
  public final TextView title;

  private DisDialogCombinePickMarkOutSelectFieldBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ok, @NonNull TextView outOfStockQuantity,
      @NonNull PaneDistView paneDistView, @NonNull TextView pickQuantity,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.ok = ok;
    this.outOfStockQuantity = outOfStockQuantity;
    this.paneDistView = paneDistView;
    this.pickQuantity = pickQuantity;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisDialogCombinePickMarkOutSelectFieldBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisDialogCombinePickMarkOutSelectFieldBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view as the layout root, which bind casts to
    // LinearLayout. Passing parent still yields matching layout params. attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.dis_dialog_combine_pick_mark_out_select_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisDialogCombinePickMarkOutSelectFieldBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ok;
      TextView ok = rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.outOfStockQuantity;
      TextView outOfStockQuantity = rootView.findViewById(id);
      if (outOfStockQuantity == null) {
        break missingId;
      }

      id = R.id.paneDistView;
      // findViewById is generic, so this assignment casts to PaneDistView at runtime. If a view
      // with this id exists but has another type, the result is a ClassCastException rather than
      // the missing-view message.
      PaneDistView paneDistView = rootView.findViewById(id);
      if (paneDistView == null) {
        break missingId;
      }

      id = R.id.pickQuantity;
      TextView pickQuantity = rootView.findViewById(id);
      if (pickQuantity == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Every lookup above has succeeded by this point, which is what lets each field be marked
      // NonNull. The root must be a LinearLayout or the cast throws.
      return new DisDialogCombinePickMarkOutSelectFieldBinding((LinearLayout) rootView, ok,
          outOfStockQuantity, paneDistView, pickQuantity, title);
    }
    // The id still holds the last value assigned before the break. For example, if pickQuantity is
    // absent, the message names that id, even though ok, outOfStockQuantity and paneDistView were
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
