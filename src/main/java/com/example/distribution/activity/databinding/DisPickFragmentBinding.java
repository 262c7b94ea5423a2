/*
 * Binds the dis_pick_fragment layout, whose RelativeLayout root holds one RecyclerView, to typed
 * fields. The inflate overloads inflate the layout and hand its root to bind. bind looks up the
 * RecyclerView by id and throws a NullPointerException naming that id when it is absent.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

public final class DisPickFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView disRecycleview;

  private DisPickFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView disRecycleview) {
    this.rootView = rootView;
    this.disRecycleview = disRecycleview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisPickFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisPickFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind always receives the layout's own root. addView then
    // attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dis_pick_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisPickFragmentBinding bind(@NonNull View rootView) {
    // id holds the view id that could not be found, for the error message.
    int id;
    // A missing RecyclerView breaks out of this block to the throw; otherwise the return inside
    // the block runs and the lines after it are skipped.
    missingId: {
      id = R.id.dis_recycleview;
      RecyclerView disRecycleview = rootView.findViewById(id);
      if (disRecycleview == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails at this cast with a ClassCastException instead
      // of the missing-view message.
      return new DisPickFragmentBinding((RelativeLayout) rootView, disRecycleview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
