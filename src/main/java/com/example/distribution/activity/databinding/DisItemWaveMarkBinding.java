/*
 * Wraps the dis_item_wave_mark layout, whose LinearLayout root must hold one RoundTextView, in a
 * holder that both inflate overloads build through bind. bind throws a NullPointerException naming
 * tv_mark_name when that child is absent, so tvMarkName is never null in a built holder.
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

import df.jky.pda.common.widget.RoundTextView;

public final class DisItemWaveMarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundTextView tvMarkName;

  private DisItemWaveMarkBinding(@NonNull LinearLayout rootView,
      @NonNull RoundTextView tvMarkName) {
    this.rootView = rootView;
    this.tvMarkName = tvMarkName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemWaveMarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemWaveMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params. Attaching happens through addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dis_item_wave_mark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemWaveMarkBinding bind(@NonNull View rootView) {
    int id = R.id.tv_mark_name;
    RoundTextView tvMarkName = rootView.findViewById(id);
    if (tvMarkName == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast runs after the lookup, so a root that contains tv_mark_name but is not a
    // LinearLayout throws ClassCastException instead.
    return new DisItemWaveMarkBinding((LinearLayout) rootView, tvMarkName);
  }
}
