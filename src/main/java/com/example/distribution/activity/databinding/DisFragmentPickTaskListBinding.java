/*
 * Wraps the pick-task-list layout, whose root is itself a SwipeRefreshLayout, so rootView and
 * pullToRefresh hold the same object. bind only has to find the RecyclerView by id. The inflate
 * overloads inflate the resource and call bind.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

/**
 * 任务列表
 */
public final class DisFragmentPickTaskListBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final SwipeRefreshLayout pullToRefresh;

  @NonNull
  public final RecyclerView recycleview;

  private DisFragmentPickTaskListBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull SwipeRefreshLayout pullToRefresh, @NonNull RecyclerView recycleview) {
    this.rootView = rootView;
    this.pullToRefresh = pullToRefresh;
    this.recycleview = recycleview;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisFragmentPickTaskListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisFragmentPickTaskListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dis_fragment_pick_task_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisFragmentPickTaskListBinding bind(@NonNull View rootView) {
    // The root is cast rather than looked up, so it can never take the missing-id path. A root of
    // another type throws ClassCastException here.
    SwipeRefreshLayout pullToRefresh = (SwipeRefreshLayout) rootView;

    int id;
    // recycleview is the only view that can be missing; its id is then turned into a resource name
    // for the NullPointerException.
    missingId: {
      id = R.id.recycleview;
      RecyclerView recycleview = (RecyclerView) rootView.findViewById(id);
      if (recycleview == null) {
        break missingId;
      }

      return new DisFragmentPickTaskListBinding((SwipeRefreshLayout) rootView, pullToRefresh,
          recycleview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
