/*
 * Holds typed references to the picking task detail screen: a LinearLayout root containing a
 * progress bar, progress and location labels, and a view pager. Both inflate methods go through
 * bind, which requires seven children and stores them with the root. getRoot returns that root to
 * the caller.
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

import df.jky.pda.common.widget.CustomViewPager;
import df.jky.pda.common.widget.ProductProgressBar;

public final class DisActivityPickingTaskDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given root to LinearLayout when constructing the object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutProgress;

  @NonNull
  public final LinearLayout layoutTvProgress;

  @NonNull
  public final ProductProgressBar pbProgress;

  @NonNull
  public final TextView tvNextPosition;

  @NonNull
  public final TextView tvOnLocation;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final CustomViewPager viewpager;

  private DisActivityPickingTaskDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutProgress, @NonNull LinearLayout layoutTvProgress,
      @NonNull ProductProgressBar pbProgress, @NonNull TextView tvNextPosition,
      @NonNull TextView tvOnLocation, @NonNull TextView tvProgress,
      @NonNull CustomViewPager viewpager) {
    this.rootView = rootView;
    this.layoutProgress = layoutProgress;
    this.layoutTvProgress = layoutTvProgress;
    this.pbProgress = pbProgress;
    this.tvNextPosition = tvNextPosition;
    this.tvOnLocation = tvOnLocation;
    this.tvProgress = tvProgress;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivityPickingTaskDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityPickingTaskDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only shapes the root's layout parameters; the inflater never attaches the root.
    View root = inflater.inflate(R.layout.dis_activity_picking_task_detail, parent, false);
    // Attaching requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityPickingTaskDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_progress;
      LinearLayout layoutProgress = (LinearLayout) rootView.findViewById(id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.layout_tv_progress;
      LinearLayout layoutTvProgress = (LinearLayout) rootView.findViewById(id);
      if (layoutTvProgress == null) {
        break missingId;
      }

      id = R.id.pb_progress;
      ProductProgressBar pbProgress = (ProductProgressBar) rootView.findViewById(id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.tv_next_position;
      TextView tvNextPosition = (TextView) rootView.findViewById(id);
      if (tvNextPosition == null) {
        break missingId;
      }

      id = R.id.tv_on_location;
      TextView tvOnLocation = (TextView) rootView.findViewById(id);
      if (tvOnLocation == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = (TextView) rootView.findViewById(id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.viewpager;
      CustomViewPager viewpager = (CustomViewPager) rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // Every child was found, so all constructor arguments are non-null; only the cast of the
      // root can still fail.
      return new DisActivityPickingTaskDetailBinding((LinearLayout) rootView, layoutProgress,
          layoutTvProgress, pbProgress, tvNextPosition, tvOnLocation, tvProgress, viewpager);
    }
    // id identifies the lookup that failed, and its resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
