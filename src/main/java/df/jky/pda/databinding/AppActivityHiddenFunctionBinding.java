/*
 * Binds a layout whose root is a ViewPager. inflate builds the tree from
 * R.layout.app_activity_hidden_function, and bind casts the root without any child lookup. The
 * viewpager field and getRoot return the same object.
 */
package df.jky.pda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import df.jky.pda.R;

/**
 * 隐藏功能
 */
public final class AppActivityHiddenFunctionBinding implements ViewBinding {
  @NonNull
  private final ViewPager rootView;

  @NonNull
  public final ViewPager viewpager;

  private AppActivityHiddenFunctionBinding(@NonNull ViewPager rootView,
      @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ViewPager getRoot() {
    return rootView;
  }

  @NonNull
  public static AppActivityHiddenFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): detached root, no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppActivityHiddenFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.app_activity_hidden_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppActivityHiddenFunctionBinding bind(@NonNull View rootView) {
    // With no lookups, this is the only check on the input; without it a null root would be stored
    // in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the pager itself, and a root of another class throws ClassCastException here.
    ViewPager viewpager = (ViewPager) rootView;

    return new AppActivityHiddenFunctionBinding((ViewPager) rootView, viewpager);
  }
}
