/*
 * Binds the three text views of the dis_item_head_popup_choose_batch_position layout, whose root
 * is a LinearLayout. inflate builds the tree and passes its root to bind, which finds batchNo,
 * tv_context and tv_extra in that order and builds the binding only when all three exist.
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

public final class DisItemHeadPopupChooseBatchPositionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView batchNo;

  @NonNull
  public final TextView tvContext;

  @NonNull
  public final TextView tvExtra;

  private DisItemHeadPopupChooseBatchPositionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView batchNo, @NonNull TextView tvContext, @NonNull TextView tvExtra) {
    this.rootView = rootView;
    this.batchNo = batchNo;
    this.tvContext = tvContext;
    this.tvExtra = tvExtra;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemHeadPopupChooseBatchPositionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemHeadPopupChooseBatchPositionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done explicitly so that the root,
    // not the parent, is handed to bind.
    View root = inflater.inflate(R.layout.dis_item_head_popup_choose_batch_position, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemHeadPopupChooseBatchPositionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id tracks the current lookup so the error after the block can name it; with batchNo
      // present but tv_context absent, id equals R.id.tv_context at the break.
      id = R.id.batchNo;
      TextView batchNo = rootView.findViewById(id);
      if (batchNo == null) {
        break missingId;
      }

      id = R.id.tv_context;
      TextView tvContext = rootView.findViewById(id);
      if (tvContext == null) {
        break missingId;
      }

      id = R.id.tv_extra;
      TextView tvExtra = rootView.findViewById(id);
      if (tvExtra == null) {
        break missingId;
      }

      return new DisItemHeadPopupChooseBatchPositionBinding((LinearLayout) rootView, batchNo,
          tvContext, tvExtra);
    }
    // Only the first absent ID is reported; the root is cast to LinearLayout only on success,
    // where a different root type would throw ClassCastException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
