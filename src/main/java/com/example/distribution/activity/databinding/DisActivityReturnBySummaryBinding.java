/*
 * Wraps the views of the return-by-summary layout so callers reach them through typed fields
 * instead of repeated lookups. Both inflate overloads inflate the layout without attaching it,
 * optionally add it to the parent, then pass the root to bind. bind looks up each required child
 * by id and passes them to the private constructor, so an instance exists only when all four views
 * were found.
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

public final class DisActivityReturnBySummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btStartReturn;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvReset;

  private DisActivityReturnBySummaryBinding(@NonNull LinearLayout rootView,
      @NonNull Button btStartReturn, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvCount, @NonNull TextView tvReset) {
    this.rootView = rootView;
    this.btStartReturn = btStartReturn;
    this.recyclerView = recyclerView;
    this.tvCount = tvCount;
    this.tvReset = tvReset;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivityReturnBySummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null and attach is false, so the inflated root gets no layout params from a
    // parent and parent.addView is never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityReturnBySummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the returned view is the layout's own root
    // rather than the parent, which bind needs; a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.dis_activity_return_by_summary, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityReturnBySummaryBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.btStartReturn;
      Button btStartReturn = rootView.findViewById(id);
      if (btStartReturn == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvReset;
      TextView tvReset = rootView.findViewById(id);
      if (tvReset == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DisActivityReturnBySummaryBinding((LinearLayout) rootView, btStartReturn,
          recyclerView, tvCount, tvReset);
    }
    // Only reached through a break, so id holds the id that failed; for example, if tvCount is
    // absent, the message names tvCount's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
