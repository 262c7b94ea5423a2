/*
 * Wraps the dis_activity_base_do_boxing layout in a binding with seven typed child references over
 * a LinearLayout root. Callers get it through inflate or bind. Both inflate overloads end in bind,
 * which looks up the children by id in order, then either returns the binding or throws naming the
 * first absent id.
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

import df.jky.pda.common.widget.OwnerView;

public final class DisActivityBaseDoBoxingBinding implements ViewBinding {
  /**
   * Root returned by getRoot; the seven public fields are views found beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton boxing;

  @NonNull
  public final TextView locationTv;

  @NonNull
  public final OwnerView ownerView;

  /**
   * A LinearLayout looked up by id; the assignment in bind fails with ClassCastException if that
   * id belongs to another view type.
   */
  @NonNull
  public final LinearLayout positionLayout;

  @NonNull
  public final TextView recordVolWeight;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView reset;

  private DisActivityBaseDoBoxingBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton boxing, @NonNull TextView locationTv, @NonNull OwnerView ownerView,
      @NonNull LinearLayout positionLayout, @NonNull TextView recordVolWeight,
      @NonNull RecyclerView recyclerView, @NonNull TextView reset) {
    this.rootView = rootView;
    this.boxing = boxing;
    this.locationTv = locationTv;
    this.ownerView = ownerView;
    this.positionLayout = positionLayout;
    this.recordVolWeight = recordVolWeight;
    this.recyclerView = recyclerView;
    this.reset = reset;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root gets no layout params from a container and is not attached.
   */
  @NonNull
  public static DisActivityBaseDoBoxingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityBaseDoBoxingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false so bind receives the layout's own root; any attaching is done below by
    // addView.
    View root = inflater.inflate(R.layout.dis_activity_base_do_boxing, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityBaseDoBoxingBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // The lookups run boxing, locationTv, ownerView, positionLayout, recordVolWeight,
    // recyclerView, reset; a null at any step breaks out with id set to that step's id.
    missingId: {
      id = R.id.boxing;
      AppCompatButton boxing = rootView.findViewById(id);
      if (boxing == null) {
        break missingId;
      }

      id = R.id.locationTv;
      TextView locationTv = rootView.findViewById(id);
      if (locationTv == null) {
        break missingId;
      }

      id = R.id.ownerView;
      OwnerView ownerView = rootView.findViewById(id);
      if (ownerView == null) {
        break missingId;
      }

      id = R.id.positionLayout;
      LinearLayout positionLayout = rootView.findViewById(id);
      if (positionLayout == null) {
        break missingId;
      }

      id = R.id.recordVolWeight;
      TextView recordVolWeight = rootView.findViewById(id);
      if (recordVolWeight == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.reset;
      TextView reset = rootView.findViewById(id);
      if (reset == null) {
        break missingId;
      }

      // Runs only after all seven lookups returned non-null; the root is cast to LinearLayout.
      return new DisActivityBaseDoBoxingBinding((LinearLayout) rootView, boxing, locationTv,
          ownerView, positionLayout, recordVolWeight, recyclerView, reset);
    }
    // Converts the failing id to its resource name; for example, a missing reset view gives a
    // message ending in :id/reset.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
