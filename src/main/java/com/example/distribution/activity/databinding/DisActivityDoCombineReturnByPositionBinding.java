/*
 * Holds typed references to the views in the dis_activity_do_combine_return_by_position layout so
 * callers can use them without their own findViewById calls. Both inflate overloads build the view
 * tree and pass its root to bind. bind finds ten child views by id and gives them, with the root
 * cast to RelativeLayout, to the private constructor. Every field is final, so an instance stays
 * tied to the tree it was bound to; a new tree needs a new instance.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.NoSlidingViewpager;
import df.jky.pda.common.widget.ProductProgressBar;

public final class DisActivityDoCombineReturnByPositionBinding implements ViewBinding {
  /**
   * The root of the bound tree is private and reached only through getRoot, which returns it as a
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView batchSetCount;

  @NonNull
  public final LinearLayout layoutCurrent;

  @NonNull
  public final LinearLayout layoutScan;

  @NonNull
  public final ProductProgressBar pbProgress;

  @NonNull
  public final TextView tvNextPosition;

  @NonNull
  public final TextView tvOnLocation;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvResetPosition;

  @NonNull
  public final NoSlidingViewpager viewpager;

  /**
   * The constructor is private, so every instance comes from bind, which has already checked that
   * each argument is non-null.
   */
  private DisActivityDoCombineReturnByPositionBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView batchSetCount, @NonNull LinearLayout layoutCurrent,
      @NonNull LinearLayout layoutScan, @NonNull ProductProgressBar pbProgress,
      @NonNull TextView tvNextPosition, @NonNull TextView tvOnLocation, @NonNull TextView tvPosition,
      @NonNull TextView tvProgress, @NonNull TextView tvResetPosition,
      @NonNull NoSlidingViewpager viewpager) {
    this.rootView = rootView;
    this.batchSetCount = batchSetCount;
    this.layoutCurrent = layoutCurrent;
    this.layoutScan = layoutScan;
    this.pbProgress = pbProgress;
    this.tvNextPosition = tvNextPosition;
    this.tvOnLocation = tvOnLocation;
    this.tvPosition = tvPosition;
    this.tvProgress = tvProgress;
    this.tvResetPosition = tvResetPosition;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is not attached anywhere.
   */
  @NonNull
  public static DisActivityDoCombineReturnByPositionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false to inflater.inflate makes it return the inflated root rather than the parent,
   * while the parent is still used to build the root's layout params. Attaching is then done here
   * by hand, so bind always receives the layout's own root. A true attachToParent needs a non-null
   * parent, because addView is called on it.
   */
  @NonNull
  public static DisActivityDoCombineReturnByPositionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dis_activity_do_combine_return_by_position, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityDoCombineReturnByPositionBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The lookups run in a fixed order, so when several views are missing only the first one in
    // this sequence is reported. findViewById searches the whole subtree, so a matching id at any
    // depth passes the check.
    missingId: {
      id = R.id.batchSetCount;
      TextView batchSetCount = rootView.findViewById(id);
      if (batchSetCount == null) {
        break missingId;
      }

      id = R.id.layout_current;
      LinearLayout layoutCurrent = rootView.findViewById(id);
      if (layoutCurrent == null) {
        break missingId;
      }

      id = R.id.layout_scan;
      LinearLayout layoutScan = rootView.findViewById(id);
      if (layoutScan == null) {
        break missingId;
      }

      id = R.id.pb_progress;
      ProductProgressBar pbProgress = rootView.findViewById(id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.tv_next_position;
      TextView tvNextPosition = rootView.findViewById(id);
      if (tvNextPosition == null) {
        break missingId;
      }

      id = R.id.tv_on_location;
      TextView tvOnLocation = rootView.findViewById(id);
      if (tvOnLocation == null) {
        break missingId;
      }

      id = R.id.tv_position;
      TextView tvPosition = rootView.findViewById(id);
      if (tvPosition == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = rootView.findViewById(id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_reset_position;
      TextView tvResetPosition = rootView.findViewById(id);
      if (tvResetPosition == null) {
        break missingId;
      }

      id = R.id.viewpager;
      NoSlidingViewpager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // This line is reached only when all ten lookups succeed. The cast throws ClassCastException
      // if rootView is not a RelativeLayout, so bind must be given this layout's root.
      return new DisActivityDoCombineReturnByPositionBinding((RelativeLayout) rootView,
          batchSetCount, layoutCurrent, layoutScan, pbProgress, tvNextPosition, tvOnLocation,
          tvPosition, tvProgress, tvResetPosition, viewpager);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name for the
    // message. Throwing here, instead of returning null, means callers never receive a partly
    // bound instance.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
