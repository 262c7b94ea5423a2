/*
 * Wraps the dis_dialog_row_hint layout: a LinearLayout root with hint, ok and title TextViews and
 * a MaxHeightRecyclerView. Inflate builds the tree and passes the root to bind. Bind looks up the
 * four children by id and builds the binding only when all are present, or else throws
 * NullPointerException naming the first missing id. Fields are final and are assigned once in the
 * private constructor.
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

import df.jky.pda.common.widget.MaxHeightRecyclerView;

public final class DisDialogRowHintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView hint;

  @NonNull
  public final TextView ok;

  @NonNull
  public final MaxHeightRecyclerView recyclerView;

  @NonNull
  public final TextView title;

  private DisDialogRowHintBinding(@NonNull LinearLayout rootView, @NonNull TextView hint,
      @NonNull TextView ok, @NonNull MaxHeightRecyclerView recyclerView, @NonNull TextView title) {
    this.rootView = rootView;
    this.hint = hint;
    this.ok = ok;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisDialogRowHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisDialogRowHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; with false the root is not attached here. When
    // attachToParent is true, the addView below attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.dis_dialog_row_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisDialogRowHintBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one is reported by its id.
    int id;
    // Lookups run hint, ok, recyclerView, title; the first null breaks out of this block, skipping
    // the return. For example, a layout without R.id.recyclerView stops there, so title is never
    // searched and the error names recyclerView.
    missingId: {
      id = R.id.hint;
      TextView hint = rootView.findViewById(id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView ok = rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The found view is cast to the declared type, so an id that names a view of another class
      // throws ClassCastException rather than breaking.
      MaxHeightRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws.
      return new DisDialogRowHintBinding((LinearLayout) rootView, hint, ok, recyclerView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
