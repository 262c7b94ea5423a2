/*
 * Ties the views of the boxing pick task search layout to typed fields. Both inflate overloads
 * build the view tree and hand it to bind, which looks up the button, owner view and recycler view
 * by id and wraps them with the root. If any one is absent, bind throws instead of returning a
 * partial binding.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.OwnerView;

public final class DisActivityBoxingPickTaskSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final OwnerView ownerView;

  @NonNull
  public final RecyclerView recycleview;

  private DisActivityBoxingPickTaskSearchBinding(@NonNull LinearLayout rootView,
      @NonNull Button button, @NonNull OwnerView ownerView, @NonNull RecyclerView recycleview) {
    this.rootView = rootView;
    this.button = button;
    this.ownerView = ownerView;
    this.recycleview = recycleview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivityBoxingPickTaskSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityBoxingPickTaskSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the layout's own root as the returned view. When
    // attachToParent is true it is added by hand, so parent must be non-null then.
    View root = inflater.inflate(R.layout.dis_activity_boxing_pick_task_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityBoxingPickTaskSearchBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // Each break jumps past the constructor to the throw below, with id still set to the lookup
    // that failed. For example, if the owner view is absent, id is R.id.ownerView.
    missingId: {
      id = R.id.button;
      Button button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.ownerView;
      OwnerView ownerView = rootView.findViewById(id);
      if (ownerView == null) {
        break missingId;
      }

      id = R.id.recycleview;
      RecyclerView recycleview = rootView.findViewById(id);
      if (recycleview == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout. Any other root type
      // fails here with a ClassCastException.
      return new DisActivityBoxingPickTaskSearchBinding((LinearLayout) rootView, button, ownerView,
          recycleview);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
