/*
 * Binds dis_fragment_base_combine_pick, a LinearLayout root with a start-pick Button, a
 * RecyclerView, two count texts and a reset text. The inflate overloads create the view tree and
 * pass its root to bind. bind looks up the five ids in order and builds an instance only when all
 * of them exist, so the public fields are always non-null.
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

public final class DisFragmentBaseCombinePickBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btStartPick;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvCountDesc;

  @NonNull
  public final TextView tvReset;

  private DisFragmentBaseCombinePickBinding(@NonNull LinearLayout rootView,
      @NonNull Button btStartPick, @NonNull RecyclerView recyclerView, @NonNull TextView tvCount,
      @NonNull TextView tvCountDesc, @NonNull TextView tvReset) {
    this.rootView = rootView;
    this.btStartPick = btStartPick;
    this.recyclerView = recyclerView;
    this.tvCount = tvCount;
    this.tvCountDesc = tvCountDesc;
    this.tvReset = tvReset;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisFragmentBaseCombinePickBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflated root is left detached, with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisFragmentBaseCombinePickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the inflater return the root itself rather than the
    // parent; addView then attaches it, which requires a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.dis_fragment_base_combine_pick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisFragmentBaseCombinePickBinding bind(@NonNull View rootView) {
    // Looks up each required view; leaves the block with the id of the first one missing.
    int id;
    missingId: {
      id = R.id.btStartPick;
      // The start-pick view is typed as a Button here, so the layout element with this id must be
      // a Button or a subclass of it.
      Button btStartPick = rootView.findViewById(id);
      if (btStartPick == null) {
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

      id = R.id.tvCountDesc;
      TextView tvCountDesc = rootView.findViewById(id);
      if (tvCountDesc == null) {
        break missingId;
      }

      id = R.id.tvReset;
      TextView tvReset = rootView.findViewById(id);
      if (tvReset == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only at this point; another root type throws
      // ClassCastException even when all five views exist.
      return new DisFragmentBaseCombinePickBinding((LinearLayout) rootView, btStartPick,
          recyclerView, tvCount, tvCountDesc, tvReset);
    }
    // The id left from the failed lookup becomes a full resource name. For example, if only
    // tvCountDesc is absent, the message names tvCountDesc after btStartPick, recyclerView and
    // tvCount were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
