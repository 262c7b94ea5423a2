/*
 * Wraps the dis_activity_achievements layout in typed, non-null references to its views, so
 * callers need not look them up again. Both inflate overloads produce the root view and hand it to
 * bind. bind looks up each required child by id in a fixed order, then either builds the binding
 * or throws naming the first missing id. The tv_context child is an included layout, so it is
 * stored as its own binding rather than as a plain View.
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

import df.jky.pda.router.databinding.RouterActivitySearchBinding;

public final class DisActivityAchievementsBinding implements ViewBinding {
  /**
   * Root view of the layout, returned by getRoot; every other field is a child found beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final LinearLayout layoutRegisterMode;

  @NonNull
  public final LinearLayout llRegisterMode;

  @NonNull
  public final RecyclerView recyclerview;

  /**
   * Binding of the included search layout rather than a View, built in bind from the view with id
   * tv_context.
   */
  @NonNull
  public final RouterActivitySearchBinding tvContext;

  @NonNull
  public final TextView tvGoodsNum;

  @NonNull
  public final TextView tvOrderName;

  @NonNull
  public final TextView tvOrderNum;

  @NonNull
  public final TextView tvRegisterMode;

  @NonNull
  public final TextView tvReset;

  private DisActivityAchievementsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnSubmit, @NonNull LinearLayout layoutRegisterMode,
      @NonNull LinearLayout llRegisterMode, @NonNull RecyclerView recyclerview,
      @NonNull RouterActivitySearchBinding tvContext, @NonNull TextView tvGoodsNum,
      @NonNull TextView tvOrderName, @NonNull TextView tvOrderNum, @NonNull TextView tvRegisterMode,
      @NonNull TextView tvReset) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.layoutRegisterMode = layoutRegisterMode;
    this.llRegisterMode = llRegisterMode;
    this.recyclerview = recyclerview;
    this.tvContext = tvContext;
    this.tvGoodsNum = tvGoodsNum;
    this.tvOrderName = tvOrderName;
    this.tvOrderNum = tvOrderNum;
    this.tvRegisterMode = tvRegisterMode;
    this.tvReset = tvReset;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, the root gets no layout params from a
   * container and is returned unattached.
   */
  @NonNull
  public static DisActivityAchievementsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityAchievementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout's own root, which bind needs; parent,
    // when given, only supplies layout params, and attaching happens below.
    View root = inflater.inflate(R.layout.dis_activity_achievements, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityAchievementsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // Labeled block: each failed lookup breaks out to the throw after it, and a complete set of
    // views returns from inside, so code after the block runs only on failure.
    missingId: {
      id = R.id.btn_submit;
      AppCompatButton btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.layout_register_mode;
      LinearLayout layoutRegisterMode = rootView.findViewById(id);
      if (layoutRegisterMode == null) {
        break missingId;
      }

      id = R.id.ll_register_mode;
      LinearLayout llRegisterMode = rootView.findViewById(id);
      if (llRegisterMode == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.tv_context;
      View tvContext = rootView.findViewById(id);
      if (tvContext == null) {
        break missingId;
      }
      // The included view is passed to RouterActivitySearchBinding.bind before the remaining
      // lookups, so any exception from it comes ahead of a check for tv_goods_num or later views.
      RouterActivitySearchBinding binding_tvContext = RouterActivitySearchBinding.bind(tvContext);

      id = R.id.tv_goods_num;
      TextView tvGoodsNum = rootView.findViewById(id);
      if (tvGoodsNum == null) {
        break missingId;
      }

      id = R.id.tv_order_name;
      TextView tvOrderName = rootView.findViewById(id);
      if (tvOrderName == null) {
        break missingId;
      }

      id = R.id.tv_order_num;
      TextView tvOrderNum = rootView.findViewById(id);
      if (tvOrderNum == null) {
        break missingId;
      }

      id = R.id.tv_register_mode;
      TextView tvRegisterMode = rootView.findViewById(id);
      if (tvRegisterMode == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      TextView tvReset = rootView.findViewById(id);
      if (tvReset == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; another root type fails here with
      // ClassCastException rather than a missing-view error.
      return new DisActivityAchievementsBinding((LinearLayout) rootView, btnSubmit,
          layoutRegisterMode, llRegisterMode, recyclerview, binding_tvContext, tvGoodsNum,
          tvOrderName, tvOrderNum, tvRegisterMode, tvReset);
    }
    // getResourceName turns the numeric id into a package:type/entry name; if every view before
    // tv_reset exists but tv_reset does not, the message ends with :id/tv_reset.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
