/*
 * Wraps the inflated summary-sheet tree, whose root is a RelativeLayout, in an object with a typed
 * field for each required child view plus one nested binding, so callers can skip repeated
 * findViewById calls. Both inflate overloads build the tree from
 * R.layout.dis_activity_summary_sheet and hand it to bind. bind looks up every required id in a
 * fixed order and calls the private constructor only once all of them are found. If an id is
 * missing, the lookup stops there and a NullPointerException names that id. Every field is final
 * and is set exactly once by the constructor.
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
import com.google.android.material.tabs.TabLayout;

import df.jky.pda.common.widget.NoSlidingViewpager;
import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.databinding.RouterActivitySearchBinding;

public final class DisActivitySummarySheetBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is typed RelativeLayout because bind casts
   * the inflated root to that class before storing it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icMore;

  @NonNull
  public final LinearLayout layoutCurrent;

  @NonNull
  public final LinearLayout layoutProgress;

  @NonNull
  public final LinearLayout layoutRecommend;

  @NonNull
  public final LinearLayout layoutTvProgress;

  @NonNull
  public final ProductProgressBar pbProgress;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * This field is not a view but the binding of the included layout found under R.id.tv_context,
   * so that layout's own children are reached through this object.
   */
  @NonNull
  public final RouterActivitySearchBinding tvContext;

  @NonNull
  public final TextView tvNextPosition;

  @NonNull
  public final TextView tvOnLocation;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvRecommendLocation;

  @NonNull
  public final TextView tvResetPosition;

  @NonNull
  public final NoSlidingViewpager viewpager;

  /**
   * Only bind calls this, and only after every lookup succeeded, so no argument is null when it
   * gets here.
   */
  private DisActivitySummarySheetBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icMore,
      @NonNull LinearLayout layoutCurrent, @NonNull LinearLayout layoutProgress,
      @NonNull LinearLayout layoutRecommend, @NonNull LinearLayout layoutTvProgress,
      @NonNull ProductProgressBar pbProgress, @NonNull TabLayout tabLayout,
      @NonNull RouterActivitySearchBinding tvContext, @NonNull TextView tvNextPosition,
      @NonNull TextView tvOnLocation, @NonNull TextView tvPosition, @NonNull TextView tvProgress,
      @NonNull TextView tvRecommendLocation, @NonNull TextView tvResetPosition,
      @NonNull NoSlidingViewpager viewpager) {
    this.rootView = rootView;
    this.icMore = icMore;
    this.layoutCurrent = layoutCurrent;
    this.layoutProgress = layoutProgress;
    this.layoutRecommend = layoutRecommend;
    this.layoutTvProgress = layoutTvProgress;
    this.pbProgress = pbProgress;
    this.tabLayout = tabLayout;
    this.tvContext = tvContext;
    this.tvNextPosition = tvNextPosition;
    this.tvOnLocation = tvOnLocation;
    this.tvPosition = tvPosition;
    this.tvProgress = tvProgress;
    this.tvRecommendLocation = tvRecommendLocation;
    this.tvResetPosition = tvResetPosition;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes get no parent layout params and nothing is
   * attached, so the caller must place getRoot() into a window or container itself.
   */
  @NonNull
  public static DisActivitySummarySheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivitySummarySheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToParent false so the inflater can build the root's layout
    // params from its XML attributes without adding it; the add is done by hand below. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.dis_activity_summary_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivitySummarySheetBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after any break, it still holds the id whose
    // lookup returned null and can be named in the exception.
    int id;
    // Lookups run in a fixed order, and the first one that returns null breaks out of the block.
    // For example, if both tv_position and viewpager are absent, only tv_position is reported,
    // because the block is left before viewpager is searched.
    missingId: {
      id = R.id.ic_more;
      ImageView icMore = rootView.findViewById(id);
      if (icMore == null) {
        break missingId;
      }

      id = R.id.layout_current;
      LinearLayout layoutCurrent = rootView.findViewById(id);
      if (layoutCurrent == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      LinearLayout layoutProgress = rootView.findViewById(id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.layout_recommend;
      LinearLayout layoutRecommend = rootView.findViewById(id);
      if (layoutRecommend == null) {
        break missingId;
      }

      id = R.id.layout_tv_progress;
      LinearLayout layoutTvProgress = rootView.findViewById(id);
      if (layoutTvProgress == null) {
        break missingId;
      }

      id = R.id.pb_progress;
      ProductProgressBar pbProgress = rootView.findViewById(id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_context;
      // Fetched as a plain View because it is the root of an included layout;
      // RelativeLayoutSearch's own bind call below then resolves that layout's children into a
      // nested binding.
      View tvContext = rootView.findViewById(id);
      if (tvContext == null) {
        break missingId;
      }
      RouterActivitySearchBinding binding_tvContext = RouterActivitySearchBinding.bind(tvContext);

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

      id = R.id.tv_recommend_location;
      TextView tvRecommendLocation = rootView.findViewById(id);
      if (tvRecommendLocation == null) {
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

      // Reached only when every lookup succeeded. The cast requires the layout's root to be a
      // RelativeLayout; any other root type fails here with a ClassCastException.
      return new DisActivitySummarySheetBinding((RelativeLayout) rootView, icMore, layoutCurrent,
          layoutProgress, layoutRecommend, layoutTvProgress, pbProgress, tabLayout,
          binding_tvContext, tvNextPosition, tvOnLocation, tvPosition, tvProgress,
          tvRecommendLocation, tvResetPosition, viewpager);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable; the exception is a NullPointerException even though no dereference failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
