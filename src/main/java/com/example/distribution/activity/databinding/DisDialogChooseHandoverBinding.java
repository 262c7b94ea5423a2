/*
 * Binds the dialog layout dis_dialog_choose_handover. Its RelativeLayout root holds two image
 * views, two LinearLayouts, an InputEditText, a MaxHeightRecyclerView and three text views.
 * inflate creates the tree and hands it to bind, which resolves nine ids in field order and throws
 * on the first one that is absent. A constructed binding therefore has no null fields. Fields are
 * final and set once by the private constructor.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.MaxHeightRecyclerView;
import df.jky.pda.router.widget.InputEditText;

public final class DisDialogChooseHandoverBinding implements ViewBinding {
  /**
   * Kept private; getRoot returns it typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDelete;

  /**
   * Holds the view whose id is layout.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final LinearLayout layoutBtn;

  @NonNull
  public final ImageView open;

  @NonNull
  public final InputEditText realName;

  @NonNull
  public final MaxHeightRecyclerView recyclerView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSubmit;

  private DisDialogChooseHandoverBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivDelete, @NonNull LinearLayout layout2, @NonNull LinearLayout layoutBtn,
      @NonNull ImageView open, @NonNull InputEditText realName,
      @NonNull MaxHeightRecyclerView recyclerView, @NonNull TextView title,
      @NonNull TextView tvCancel, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.layout_2 = layout2;
    this.layoutBtn = layoutBtn;
    this.open = open;
    this.realName = realName;
    this.recyclerView = recyclerView;
    this.title = title;
    this.tvCancel = tvCancel;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisDialogChooseHandoverBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the view is not attached and its root layout parameters stay unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisDialogChooseHandoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters without attaching. attachToParent true needs a
    // non-null parent for the addView call below.
    View root = inflater.inflate(R.layout.dis_dialog_choose_handover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisDialogChooseHandoverBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.ivDelete;
      ImageView ivDelete = rootView.findViewById(id);
      if (ivDelete == null) {
        break missingId;
      }

      // The view with id layout goes into local layout2 and then into field layout_2.
      id = R.id.layout;
      LinearLayout layout2 = rootView.findViewById(id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.layout_btn;
      LinearLayout layoutBtn = rootView.findViewById(id);
      if (layoutBtn == null) {
        break missingId;
      }

      id = R.id.open;
      ImageView open = rootView.findViewById(id);
      if (open == null) {
        break missingId;
      }

      id = R.id.realName;
      InputEditText realName = rootView.findViewById(id);
      if (realName == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // findViewById's generic result is cast to MaxHeightRecyclerView on assignment, so a view of
      // another type under this id throws ClassCastException.
      MaxHeightRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      // ClassCastException if the root is not a RelativeLayout.
      return new DisDialogChooseHandoverBinding((RelativeLayout) rootView, ivDelete, layout2,
          layoutBtn, open, realName, recyclerView, title, tvCancel, tvSubmit);
    }
    // Example: if only tv_submit is absent, eight lookups succeed, id holds R.id.tv_submit, and
    // the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
