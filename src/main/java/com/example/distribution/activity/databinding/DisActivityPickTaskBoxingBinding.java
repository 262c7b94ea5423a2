/*
 * Holds typed references to the views of the pick-task boxing screen, whose root is a
 * LinearLayout, including a RecyclerView list and an OwnerView. The inflate methods create the
 * layout and delegate to bind. bind finds the seven required children and passes them, together
 * with the root, to the private constructor. getRoot then returns that root.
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

public final class DisActivityPickTaskBoxingBinding implements ViewBinding {
  /**
   * Typed as LinearLayout so that getRoot can return the narrower type; bind casts the supplied
   * root to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton boxing;

  @NonNull
  public final TextView locationTv;

  @NonNull
  public final OwnerView ownerView;

  @NonNull
  public final LinearLayout positionLayout;

  @NonNull
  public final TextView recordVolWeight;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView reset;

  private DisActivityPickTaskBoxingBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton boxing, @NonNull TextView locationTv,
      @NonNull OwnerView ownerView, @NonNull LinearLayout positionLayout,
      @NonNull TextView recordVolWeight, @NonNull RecyclerView recyclerView,
      @NonNull TextView reset) {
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

  @NonNull
  public static DisActivityPickTaskBoxingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller decides where the returned root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityPickTaskBoxingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only shapes the root's layout parameters. Attaching, if requested, happens
    // through addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.dis_activity_pick_task_boxing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityPickTaskBoxingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.boxing;
      AppCompatButton boxing = (AppCompatButton) rootView.findViewById(id);
      if (boxing == null) {
        break missingId;
      }

      id = R.id.locationTv;
      TextView locationTv = (TextView) rootView.findViewById(id);
      if (locationTv == null) {
        break missingId;
      }

      id = R.id.ownerView;
      OwnerView ownerView = (OwnerView) rootView.findViewById(id);
      if (ownerView == null) {
        break missingId;
      }

      id = R.id.positionLayout;
      LinearLayout positionLayout = (LinearLayout) rootView.findViewById(id);
      if (positionLayout == null) {
        break missingId;
      }

      id = R.id.recordVolWeight;
      TextView recordVolWeight = (TextView) rootView.findViewById(id);
      if (recordVolWeight == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.reset;
      TextView reset = (TextView) rootView.findViewById(id);
      if (reset == null) {
        break missingId;
      }

      // rootView is cast only after all children were found, so a root of another type fails with
      // ClassCastException, not the missing-view exception.
      return new DisActivityPickTaskBoxingBinding((LinearLayout) rootView, boxing, locationTv,
          ownerView, positionLayout, recordVolWeight, recyclerView, reset);
    }
    // Builds the message from the resource name of the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
