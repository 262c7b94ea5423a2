/*
 * Gives typed access to the views of the dis_activity_mrp_add_task layout, whose root is a
 * LinearLayout, so callers need no lookups of their own. Both inflate overloads end in bind, and
 * callers that already hold an inflated root can call bind directly. bind resolves each required
 * child by id in a fixed order and stops at the first one it cannot find with an exception that
 * names it. The scan area is wrapped in its own nested binding instead of being exposed as a plain
 * view.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.router.databinding.RouterActivitySearchBinding;

/**
 * Every field is final and set once by the private constructor, so an instance keeps the views
 * found by the bind call that created it.
 */
public final class DisActivityMrpAddTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView curPosition;

  @NonNull
  public final TextView curWarehouse;

  @NonNull
  public final TextView customerServiceMemo;

  @NonNull
  public final LinearLayout positionLayout;

  @NonNull
  public final TextView procedure;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Nested binding over the child found under R.id.scanLayout; that child's inner views are
   * reached through it, not through this class.
   */
  @NonNull
  public final RouterActivitySearchBinding scanLayout;

  @NonNull
  public final TextView taskCount;

  private DisActivityMrpAddTaskBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull TextView curPosition, @NonNull TextView curWarehouse,
      @NonNull TextView customerServiceMemo, @NonNull LinearLayout positionLayout,
      @NonNull TextView procedure, @NonNull RecyclerView recyclerView,
      @NonNull RouterActivitySearchBinding scanLayout, @NonNull TextView taskCount) {
    this.rootView = rootView;
    this.button = button;
    this.curPosition = curPosition;
    this.curWarehouse = curWarehouse;
    this.customerServiceMemo = customerServiceMemo;
    this.positionLayout = positionLayout;
    this.procedure = procedure;
    this.recyclerView = recyclerView;
    this.scanLayout = scanLayout;
    this.taskCount = taskCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivityMrpAddTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityMrpAddTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach set to false even when attaching, so parent only supplies
    // layout params here and the view is added by hand below; attachToParent true with a null
    // parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.dis_activity_mrp_add_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityMrpAddTaskBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is stored before each lookup, so a break leaves it holding the first id that was not
    // found, and no later view is checked.
    missingId: {
      id = R.id.button;
      Button button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.curPosition;
      TextView curPosition = rootView.findViewById(id);
      if (curPosition == null) {
        break missingId;
      }

      id = R.id.curWarehouse;
      TextView curWarehouse = rootView.findViewById(id);
      if (curWarehouse == null) {
        break missingId;
      }

      id = R.id.customerServiceMemo;
      TextView customerServiceMemo = rootView.findViewById(id);
      if (customerServiceMemo == null) {
        break missingId;
      }

      id = R.id.positionLayout;
      LinearLayout positionLayout = rootView.findViewById(id);
      if (positionLayout == null) {
        break missingId;
      }

      id = R.id.procedure;
      TextView procedure = rootView.findViewById(id);
      if (procedure == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scanLayout;
      View scanLayout = rootView.findViewById(id);
      if (scanLayout == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind never receives null.
      RouterActivitySearchBinding binding_scanLayout = RouterActivitySearchBinding.bind(scanLayout);

      id = R.id.taskCount;
      TextView taskCount = rootView.findViewById(id);
      if (taskCount == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here, even after every id was found.
      return new DisActivityMrpAddTaskBinding((LinearLayout) rootView, button, curPosition,
          curWarehouse, customerServiceMemo, positionLayout, procedure, recyclerView,
          binding_scanLayout, taskCount);
    }
    // getResourceName gives the package:type/entry form, so a missing taskCount yields a message
    // ending in id/taskCount.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
