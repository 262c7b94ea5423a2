/*
 * Binds the two text views of the dis_item_sn_qc_result layout under a LinearLayout root. inflate
 * builds the tree and passes it to bind, which looks up no and then qualityType. bind throws a
 * NullPointerException naming the first missing id, and otherwise builds the binding.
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

public final class DisItemSnQcResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView no;

  @NonNull
  public final TextView qualityType;

  private DisItemSnQcResultBinding(@NonNull LinearLayout rootView, @NonNull TextView no,
      @NonNull TextView qualityType) {
    this.rootView = rootView;
    this.no = no;
    this.qualityType = qualityType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemSnQcResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent only to get layout params; the root is attached by addView when
   * attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static DisItemSnQcResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dis_item_sn_qc_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemSnQcResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      id = R.id.no;
      TextView no = rootView.findViewById(id);
      if (no == null) {
        break missingId;
      }

      id = R.id.qualityType;
      TextView qualityType = rootView.findViewById(id);
      if (qualityType == null) {
        break missingId;
      }

      // Reached only when both views were found; if no is missing, qualityType is never looked up
      // and the message names no.
      return new DisItemSnQcResultBinding((LinearLayout) rootView, no, qualityType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
