/*
 * Wraps the link-order layout, whose root is a LinearLayout, and exposes a button, a RecyclerView
 * and a TextView as typed final fields. Both inflate overloads inflate the resource and pass the
 * view to bind. bind finds the three children by id in order and throws a NullPointerException
 * naming the first id it cannot find.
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

public final class DisFragmentLinkOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton disLoBtn;

  @NonNull
  public final RecyclerView disLoRecyclerView;

  @NonNull
  public final TextView orderNum;

  private DisFragmentLinkOrderBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton disLoBtn, @NonNull RecyclerView disLoRecyclerView,
      @NonNull TextView orderNum) {
    this.rootView = rootView;
    this.disLoBtn = disLoBtn;
    this.disLoRecyclerView = disLoRecyclerView;
    this.orderNum = orderNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisFragmentLinkOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisFragmentLinkOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout params. A true attachToParent
    // then adds the view and needs a non-null parent.
    View root = inflater.inflate(R.layout.dis_fragment_link_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisFragmentLinkOrderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first miss and leave id on the absent view. For example, if orderNum is
    // missing, the button and list are found, then the break skips the constructor.
    missingId: {
      id = R.id.dis_lo_btn;
      AppCompatButton disLoBtn = (AppCompatButton) rootView.findViewById(id);
      if (disLoBtn == null) {
        break missingId;
      }

      id = R.id.dis_lo_recyclerView;
      RecyclerView disLoRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (disLoRecyclerView == null) {
        break missingId;
      }

      id = R.id.orderNum;
      TextView orderNum = (TextView) rootView.findViewById(id);
      if (orderNum == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; a layout with another root type throws ClassCastException
      // here.
      return new DisFragmentLinkOrderBinding((LinearLayout) rootView, disLoBtn, disLoRecyclerView,
          orderNum);
    }
    // Resolves the numeric id to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
