/*
 * Binds the check history layout, which has a submit button and a RecyclerView under a
 * LinearLayout root. Inflation always runs through bind. bind looks up the button and then the
 * list by id, building the binding only when both are present and otherwise throwing a
 * NullPointerException with the first missing id.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisActivityCheckHistoryBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AppCompatButton btnSubmit;

  public final RecyclerView recyclerview;

  private DisActivityCheckHistoryBinding(LinearLayout rootView,
      AppCompatButton btnSubmit, RecyclerView recyclerview) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.recyclerview = recyclerview;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DisActivityCheckHistoryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DisActivityCheckHistoryBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dis_activity_check_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A view with either id that has the wrong type fails its cast with ClassCastException, so the
   * missing-id message only covers ids with no view at all.
   */
  public static DisActivityCheckHistoryBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btn_submit;
      AppCompatButton btnSubmit = (AppCompatButton) rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = (RecyclerView) rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, and getRoot later returns that same object.
      return new DisActivityCheckHistoryBinding((LinearLayout) rootView, btnSubmit, recyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
