/*
 * Finds the button, pack number, pick ratio, progress bar, list and reset text of
 * dis_activity_split_pack, and keeps them in final fields. Both inflate overloads hand the new
 * root to bind. bind checks six ids in a fixed order and stops at the first one that is missing.
 * getRoot returns the LinearLayout root, so the binding can be placed in a hierarchy.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.ProductProgressBar;

public final class DisActivitySplitPackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final TextView packNo;

  @NonNull
  public final TextView pickRatio;

  /**
   * ProductProgressBar is a project widget, so the layout must declare this id with that class for
   * the typed lookup to match.
   */
  @NonNull
  public final ProductProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView reset;

  /**
   * Private, so instances only come from bind once all six views are found.
   */
  private DisActivitySplitPackBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton button, @NonNull TextView packNo, @NonNull TextView pickRatio,
      @NonNull ProductProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull TextView reset) {
    this.rootView = rootView;
    this.button = button;
    this.packNo = packNo;
    this.pickRatio = pickRatio;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.reset = reset;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivitySplitPackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivitySplitPackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, and the attachToParent branch below does the attaching. A true
    // flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dis_activity_split_pack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivitySplitPackBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // The checks run button, packNo, pickRatio, progressBar, recyclerView, reset. With both packNo
    // and reset missing, for example, the message names packNo.
    missingId: {
      id = R.id.button;
      AppCompatButton button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.packNo;
      TextView packNo = rootView.findViewById(id);
      if (packNo == null) {
        break missingId;
      }

      id = R.id.pickRatio;
      TextView pickRatio = rootView.findViewById(id);
      if (pickRatio == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProductProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.reset;
      TextView reset = rootView.findViewById(id);
      if (reset == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root is another type fails here with
      // ClassCastException.
      return new DisActivitySplitPackBinding((LinearLayout) rootView, button, packNo, pickRatio,
          progressBar, recyclerView, reset);
    }
    // Resolves the failing id to its resource name, so the error shows which view is missing
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
