/*
 * Finds the wave-number text and the list of dis_activity_sorting_details once, and keeps them in
 * final fields. Inflation always finishes through bind. bind looks up the list first and then the
 * text, and throws as soon as one id is absent. getRoot returns the LinearLayout that bind was
 * given.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisActivitySortingDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView tvWaveNo;

  /**
   * Only bind calls this, so both views are guaranteed non-null here.
   */
  private DisActivitySortingDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recycleView, @NonNull TextView tvWaveNo) {
    this.rootView = rootView;
    this.recycleView = recycleView;
    this.tvWaveNo = tvWaveNo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivitySortingDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivitySortingDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the explicit addView below is the only attach step.
    // Requesting an attach with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dis_activity_sorting_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivitySortingDetailsBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // The lookup order decides which id is reported: if both views are missing, the message names
    // recycleView.
    missingId: {
      id = R.id.recycleView;
      RecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.tvWaveNo;
      TextView tvWaveNo = rootView.findViewById(id);
      if (tvWaveNo == null) {
        break missingId;
      }

      // Casting to LinearLayout assumes that is the layout's root element.
      return new DisActivitySortingDetailsBinding((LinearLayout) rootView, recycleView, tvWaveNo);
    }
    // Reached only through a break, so id is always the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
