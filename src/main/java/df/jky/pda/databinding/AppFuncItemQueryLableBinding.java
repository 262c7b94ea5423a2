/*
 * Inflates or binds the app_func_item_query_lable layout under a RelativeLayout root, exposing a
 * FrameLayout, two image views and two text views. bind checks the five children in declaration
 * order and returns only when all are present. Otherwise it throws with the first missing ID.
 */
package df.jky.pda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.R;

public final class AppFuncItemQueryLableBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout imageLayout;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivOp;

  @NonNull
  public final TextView taskCount;

  @NonNull
  public final TextView tvName;

  private AppFuncItemQueryLableBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout imageLayout, @NonNull ImageView ivImage, @NonNull ImageView ivOp,
      @NonNull TextView taskCount, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.imageLayout = imageLayout;
    this.ivImage = ivImage;
    this.ivOp = ivOp;
    this.taskCount = taskCount;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppFuncItemQueryLableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppFuncItemQueryLableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and only added to parent afterwards, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.app_func_item_query_lable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppFuncItemQueryLableBinding bind(@NonNull View rootView) {
    // Looks up each required view; breaks out with the ID of the first missing one.
    int id;
    missingId: {
      id = R.id.imageLayout;
      // findViewById casts to the assigned type, so a view that has this ID but is not a
      // FrameLayout throws ClassCastException here instead of taking the missing-ID path.
      FrameLayout imageLayout = rootView.findViewById(id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_op;
      ImageView ivOp = rootView.findViewById(id);
      if (ivOp == null) {
        break missingId;
      }

      id = R.id.taskCount;
      TextView taskCount = rootView.findViewById(id);
      if (taskCount == null) {
        break missingId;
      }

      // Checked last, so if tv_name and an earlier view are both missing, the earlier one is
      // reported.
      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws.
      return new AppFuncItemQueryLableBinding((RelativeLayout) rootView, imageLayout, ivImage, ivOp,
          taskCount, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
