/*
 * Binds the dis_activity_shelf_by_order layout. It exposes a confirm button, several text views, a
 * RecyclerView, a progress container with its ProductProgressBar, and the included tv_context
 * layout as a nested RouterActivitySearchBinding. inflate always inflates without attaching, adds
 * the root to the parent only when asked, and then calls bind. bind resolves the eight IDs in a
 * fixed order. The first one it cannot find ends construction with a NullPointerException that
 * names that ID.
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

import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.databinding.RouterActivitySearchBinding;

@SuppressWarnings("CheckResult")
public final class DisActivityShelfByOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btConfirm;

  @NonNull
  public final TextView disShelfNum;

  @NonNull
  public final RecyclerView disShelfRecycler;

  @NonNull
  public final TextView disTvResetPosition;

  /**
   * A LinearLayout inside the root that is bound separately from pbProgress; both are looked up
   * directly from rootView.
   */
  @NonNull
  public final LinearLayout layoutProgress;

  /**
   * A ProductProgressBar; bind requires it to be present like every other field.
   */
  @NonNull
  public final ProductProgressBar pbProgress;

  @NonNull
  public final TextView shelfAll;

  /**
   * Holds a nested binding, not a view; the included layout's own children are reached through its
   * fields.
   */
  @NonNull
  public final RouterActivitySearchBinding tvContext;

  private DisActivityShelfByOrderBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btConfirm, @NonNull TextView disShelfNum,
      @NonNull RecyclerView disShelfRecycler, @NonNull TextView disTvResetPosition,
      @NonNull LinearLayout layoutProgress, @NonNull ProductProgressBar pbProgress,
      @NonNull TextView shelfAll, @NonNull RouterActivitySearchBinding tvContext) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.disShelfNum = disShelfNum;
    this.disShelfRecycler = disShelfRecycler;
    this.disTvResetPosition = disTvResetPosition;
    this.layoutProgress = layoutProgress;
    this.pbProgress = pbProgress;
    this.shelfAll = shelfAll;
    this.tvContext = tvContext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivityShelfByOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityShelfByOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the inflated root, which bind needs, rather
    // than the parent; a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.dis_activity_shelf_by_order, parent, false);
    // Passing true with a null parent fails here, so callers that attach must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityShelfByOrderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order: bt_confirm, dis_shelf_num, dis_shelf_recycler, dis_tv_reset_position,
    // layout_progress, pb_progress, shelfAll, tv_context. Only the first one that is missing is
    // reported, even if later ones are absent too.
    missingId: {
      id = R.id.bt_confirm;
      AppCompatButton btConfirm = rootView.findViewById(id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.dis_shelf_num;
      TextView disShelfNum = rootView.findViewById(id);
      if (disShelfNum == null) {
        break missingId;
      }

      id = R.id.dis_shelf_recycler;
      RecyclerView disShelfRecycler = rootView.findViewById(id);
      if (disShelfRecycler == null) {
        break missingId;
      }

      id = R.id.dis_tv_reset_position;
      TextView disTvResetPosition = rootView.findViewById(id);
      if (disTvResetPosition == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      LinearLayout layoutProgress = rootView.findViewById(id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.pb_progress;
      ProductProgressBar pbProgress = rootView.findViewById(id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.shelfAll;
      TextView shelfAll = rootView.findViewById(id);
      if (shelfAll == null) {
        break missingId;
      }

      // tv_context is the root of an included layout, so it is looked up as a plain View before
      // being wrapped below.
      id = R.id.tv_context;
      View tvContext = rootView.findViewById(id);
      if (tvContext == null) {
        break missingId;
      }
      // Children missing inside the included layout make this call fail, not the missing-ID path
      // of this method.
      RouterActivitySearchBinding binding_tvContext = RouterActivitySearchBinding.bind(tvContext);

      // The root must be a LinearLayout; another root type raises ClassCastException.
      return new DisActivityShelfByOrderBinding((LinearLayout) rootView, btConfirm, disShelfNum,
          disShelfRecycler, disTvResetPosition, layoutProgress, pbProgress, shelfAll,
          binding_tvContext);
    }
    // For example, with layout_progress absent the lookups stop at that ID, so the message ends in
    // id/layout_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
