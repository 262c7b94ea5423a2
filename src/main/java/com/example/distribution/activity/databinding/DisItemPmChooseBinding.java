/*
 * Wraps the dis_item_pm_choose layout, whose LinearLayout root must contain a TextView with id
 * pmName. The inflate methods build the tree and pass it to bind, which looks up that one view and
 * throws if it is absent.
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

public final class DisItemPmChooseBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final TextView pmName;

  private DisItemPmChooseBinding(@NonNull LinearLayout rootView, @NonNull TextView pmName) {
    this.rootView = rootView;
    this.pmName = pmName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemPmChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemPmChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout root; attaching happens separately when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.dis_item_pm_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemPmChooseBinding bind(@NonNull View rootView) {
    int id = R.id.pmName;
    TextView pmName = rootView.findViewById(id);
    if (pmName == null) {
      // With only one required view, the lookup fails straight into the exception, which names
      // pmName's resource.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the layout root is not a LinearLayout.
    return new DisItemPmChooseBinding((LinearLayout) rootView, pmName);
  }
}
