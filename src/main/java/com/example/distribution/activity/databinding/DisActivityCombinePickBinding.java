/*
 * Binds a layout whose root is itself the FrameLayout container for the combined picking screen.
 * The inflate overloads inflate it and pass it to bind. bind does no id lookups and wraps the root
 * directly.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisActivityCombinePickBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final FrameLayout combinePickContainer;

  private DisActivityCombinePickBinding(FrameLayout rootView,
      FrameLayout combinePickContainer) {
    this.rootView = rootView;
    this.combinePickContainer = combinePickContainer;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static DisActivityCombinePickBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DisActivityCombinePickBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dis_activity_combine_pick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DisActivityCombinePickBinding bind(View rootView) {
    // A null root is rejected up front with a NullPointerException whose message is "rootView".
    // There are no lookups that would fail on it first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container is the root view itself, so combinePickContainer and getRoot return the same
    // object. A root that is not a FrameLayout throws ClassCastException here.
    FrameLayout combinePickContainer = (FrameLayout) rootView;

    return new DisActivityCombinePickBinding((FrameLayout) rootView, combinePickContainer);
  }
}
