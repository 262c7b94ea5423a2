/*
 * Gives typed access to the ten views of the dis_activity_repair layout: a button, a list, an
 * image, three LinearLayout sections, a ProductProgressBar, two TextViews and an included layout
 * wrapped in a RouterActivitySearchBinding. inflate builds the layout and passes its root to bind.
 * bind checks each id in a fixed order and stops at the first one that is absent, throwing a
 * NullPointerException with that id's resource name. Only when every lookup succeeds does it call
 * the private constructor, so a returned binding never has a null field. getRoot returns the
 * RelativeLayout that the layout's root is cast to.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.databinding.RouterActivitySearchBinding;

public final class DisActivityRepairBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnPickUp;

  @NonNull
  public final RecyclerView disRecycleview;

  @NonNull
  public final ImageView ivGoodsPics;

  @NonNull
  public final LinearLayout layoutCurrent;

  @NonNull
  public final LinearLayout layoutImage;

  @NonNull
  public final LinearLayout layoutProgress;

  @NonNull
  public final ProductProgressBar pbProgress;

  /**
   * Holds the binding of an included layout, not a plain view, so its children are reached through
   * this object's own fields.
   */
  @NonNull
  public final RouterActivitySearchBinding tvContext;

  @NonNull
  public final TextView tvResetPosition;

  @NonNull
  public final TextView tvSchedule;

  /**
   * Private, so instances come only from bind, after each argument has been checked to be
   * non-null.
   */
  private DisActivityRepairBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnPickUp, @NonNull RecyclerView disRecycleview,
      @NonNull ImageView ivGoodsPics, @NonNull LinearLayout layoutCurrent,
      @NonNull LinearLayout layoutImage, @NonNull LinearLayout layoutProgress,
      @NonNull ProductProgressBar pbProgress, @NonNull RouterActivitySearchBinding tvContext,
      @NonNull TextView tvResetPosition, @NonNull TextView tvSchedule) {
    this.rootView = rootView;
    this.btnPickUp = btnPickUp;
    this.disRecycleview = disRecycleview;
    this.ivGoodsPics = ivGoodsPics;
    this.layoutCurrent = layoutCurrent;
    this.layoutImage = layoutImage;
    this.layoutProgress = layoutProgress;
    this.pbProgress = pbProgress;
    this.tvContext = tvContext;
    this.tvResetPosition = tvResetPosition;
    this.tvSchedule = tvSchedule;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivityRepairBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityRepairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach set to false lets the root take the parent's layout
    // params; adding it to the parent is done below only when asked.
    View root = inflater.inflate(R.layout.dis_activity_repair, parent, false);
    if (attachToParent) {
      // parent must not be null here when attachToParent is true, or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityRepairBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      // The lookups run in this order, and the first failure ends the search. A layout missing
      // both btn_pick_up and tv_schedule reports only btn_pick_up.
      id = R.id.btn_pick_up;
      AppCompatButton btnPickUp = rootView.findViewById(id);
      if (btnPickUp == null) {
        break missingId;
      }

      id = R.id.dis_recycleview;
      RecyclerView disRecycleview = rootView.findViewById(id);
      if (disRecycleview == null) {
        break missingId;
      }

      id = R.id.iv_goods_pics;
      ImageView ivGoodsPics = rootView.findViewById(id);
      if (ivGoodsPics == null) {
        break missingId;
      }

      id = R.id.layout_current;
      LinearLayout layoutCurrent = rootView.findViewById(id);
      if (layoutCurrent == null) {
        break missingId;
      }

      id = R.id.layout_image;
      LinearLayout layoutImage = rootView.findViewById(id);
      if (layoutImage == null) {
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

      id = R.id.tv_context;
      // The included layout's root is fetched as a plain View because it is wrapped in its own
      // binding next, not kept as a view field.
      View tvContext = rootView.findViewById(id);
      if (tvContext == null) {
        break missingId;
      }
      // Wrapping happens before the two remaining TextView lookups, so a layout that lacks
      // tv_schedule still binds the included layout before the exception is thrown.
      RouterActivitySearchBinding binding_tvContext = RouterActivitySearchBinding.bind(tvContext);

      id = R.id.tv_reset_position;
      TextView tvResetPosition = rootView.findViewById(id);
      if (tvResetPosition == null) {
        break missingId;
      }

      id = R.id.tv_schedule;
      TextView tvSchedule = rootView.findViewById(id);
      if (tvSchedule == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout, or it throws
      // ClassCastException.
      return new DisActivityRepairBinding((RelativeLayout) rootView, btnPickUp, disRecycleview,
          ivGoodsPics, layoutCurrent, layoutImage, layoutProgress, pbProgress, binding_tvContext,
          tvResetPosition, tvSchedule);
    }
    // id is the last id assigned before the break. For example, if pb_progress is missing, the
    // message names R.id.pb_progress, because the seven earlier lookups all succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
