/*
 * Wraps the dis_dialog_select_field layout: a LinearLayout root with TextViews ok,
 * outOfStockQuantity, pickQuantity and title, plus a MaxHeightRecyclerView. Inflate builds the
 * tree, and bind looks up the five children and passes them to the private constructor. Bind
 * throws when any of them is missing, so a returned binding has every field set. Fields are final
 * and tied to one inflated tree.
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

public final class DisDialogSelectFieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ok;

  @NonNull
  public final TextView outOfStockQuantity;

  @NonNull
  public final TextView pickQuantity;

  @NonNull
  public final MaxHeightRecyclerView recyclerView;

  @NonNull
  public final TextView title;

  private DisDialogSelectFieldBinding(@NonNull LinearLayout rootView, @NonNull TextView ok,
      @NonNull TextView outOfStockQuantity, @NonNull TextView pickQuantity,
      @NonNull MaxHeightRecyclerView recyclerView, @NonNull TextView title) {
    this.rootView = rootView;
    this.ok = ok;
    this.outOfStockQuantity = outOfStockQuantity;
    this.pickQuantity = pickQuantity;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisDialogSelectFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisDialogSelectFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout parameters only; attaching is left to addView below, which runs
    // only for attachToParent and needs a non-null parent.
    View root = inflater.inflate(R.layout.dis_dialog_select_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisDialogSelectFieldBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one is reported by its id.
    int id;
    // Lookups run ok, outOfStockQuantity, pickQuantity, recyclerView, title; a null breaks out
    // past the return. For example, if only pickQuantity is absent, ok and outOfStockQuantity are
    // found first, then the break leaves id on pickQuantity for the message.
    missingId: {
      id = R.id.ok;
      TextView ok = rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.outOfStockQuantity;
      TextView outOfStockQuantity = rootView.findViewById(id);
      if (outOfStockQuantity == null) {
        break missingId;
      }

      id = R.id.pickQuantity;
      TextView pickQuantity = rootView.findViewById(id);
      if (pickQuantity == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The result is cast to MaxHeightRecyclerView, so another view class under this id throws
      // ClassCastException.
      MaxHeightRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Only a LinearLayout root passes this cast.
      return new DisDialogSelectFieldBinding((LinearLayout) rootView, ok, outOfStockQuantity,
          pickQuantity, recyclerView, title);
    }
    // getResourceName turns the numeric id into its resource name, so the message shows a readable
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
