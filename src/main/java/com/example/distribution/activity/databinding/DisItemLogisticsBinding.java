/*
 * Wraps the dis_item_logistics layout, whose root is itself a CheckBox. Both inflate overloads end
 * in bind, which does no lookup and stores the same view as both the root and tvLogistics.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisItemLogisticsBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  /**
   * The same object as rootView, so changing it changes the root.
   */
  @NonNull
  public final CheckBox tvLogistics;

  private DisItemLogisticsBinding(@NonNull CheckBox rootView, @NonNull CheckBox tvLogistics) {
    this.rootView = rootView;
    this.tvLogistics = tvLogistics;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemLogisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemLogisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dis_item_logistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemLogisticsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    CheckBox tvLogistics = (CheckBox) rootView;

    return new DisItemLogisticsBinding((CheckBox) rootView, tvLogistics);
  }
}
