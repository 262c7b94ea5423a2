/*
 * Gives typed access to the dis_activity_receipt_task layout: a RecyclerView, a FrameLayout, a
 * search LinearLayout and an included layout wrapped in its own RouterActivitySearchBinding.
 * inflate builds the layout and passes its root to bind. bind looks up the four children in a
 * fixed order and creates the binding only when all are found; otherwise it throws a
 * NullPointerException naming the first missing id. The included layout is wrapped only after its
 * root view has been found.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.router.databinding.RouterActivitySearchBinding;

public final class DisActivityReceiptTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView disRecycleview;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final LinearLayout layoutSearch;

  @NonNull
  public final RouterActivitySearchBinding titleContent;

  /**
   * Private, so instances come only from bind. There, each argument has already been checked to be
   * non-null.
   */
  private DisActivityReceiptTaskBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView disRecycleview, @NonNull FrameLayout flContainer,
      @NonNull LinearLayout layoutSearch, @NonNull RouterActivitySearchBinding titleContent) {
    this.rootView = rootView;
    this.disRecycleview = disRecycleview;
    this.flContainer = flContainer;
    this.layoutSearch = layoutSearch;
    this.titleContent = titleContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivityReceiptTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityReceiptTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach set to false still gives the root the parent's
    // layout params; attaching is then done separately.
    View root = inflater.inflate(R.layout.dis_activity_receipt_task, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, or this line throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityReceiptTaskBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.dis_recycleview;
      RecyclerView disRecycleview = rootView.findViewById(id);
      if (disRecycleview == null) {
        break missingId;
      }

      id = R.id.fl_container;
      FrameLayout flContainer = rootView.findViewById(id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.layout_search;
      LinearLayout layoutSearch = rootView.findViewById(id);
      if (layoutSearch == null) {
        break missingId;
      }

      // The included layout's root is found as a plain View and wrapped afterwards, because its
      // child views belong to the other binding class.
      id = R.id.title_content;
      View titleContent = rootView.findViewById(id);
      if (titleContent == null) {
        break missingId;
      }
      // Only this wrapper is stored. Callers reach the included views through titleContent rather
      // than through a View field.
      RouterActivitySearchBinding binding_titleContent = RouterActivitySearchBinding.bind(titleContent);

      // The cast requires the layout's root to be a LinearLayout.
      return new DisActivityReceiptTaskBinding((LinearLayout) rootView, disRecycleview, flContainer,
          layoutSearch, binding_titleContent);
    }
    // id holds the last id tried. For example, if fl_container is absent, the message names
    // R.id.fl_container and the later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
