/*
 * Gives typed access to the views of the R.layout.dis_activity_shelf_collect_goods layout, whose
 * root must be a RelativeLayout: eleven child views plus a nested RouterActivitySearchBinding
 * built from the tv_context view. Both inflate overloads inflate the layout and pass its root to
 * bind. bind looks up every required id in a fixed order and calls the private constructor only
 * after all of them are found, so every public field of a returned instance is non-null. If any id
 * is absent, bind throws a NullPointerException naming that resource and returns no partial
 * binding.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;
import com.google.android.material.tabs.TabLayout;

import df.jky.pda.common.widget.CustomViewPager;
import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.databinding.RouterActivitySearchBinding;

/**
 * Instances come only from bind because the constructor is private, and every field is final, so
 * the references never change after binding.
 */
public final class DisActivityShelfCollectGoodsBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and handed out through getRoot as the ViewBinding
   * interface requires.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btConfirm;

  @NonNull
  public final ProductProgressBar disPbProgress;

  @NonNull
  public final TextView disTvNextPosition;

  @NonNull
  public final TextView disTvOnLocation;

  @NonNull
  public final TextView disTvResetPosition;

  @NonNull
  public final CustomViewPager disViewpager;

  @NonNull
  public final LinearLayout layoutCurrent;

  @NonNull
  public final LinearLayout layoutProgress;

  @NonNull
  public final LinearLayout layoutRecommend;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Holds the binding made from the view with id tv_context, not that view itself.
   */
  @NonNull
  public final RouterActivitySearchBinding tvContext;

  @NonNull
  public final TextView tvRecommendLocation;

  /**
   * Called only from bind after every lookup has succeeded; it stores each argument as given.
   */
  private DisActivityShelfCollectGoodsBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btConfirm, @NonNull ProductProgressBar disPbProgress,
      @NonNull TextView disTvNextPosition, @NonNull TextView disTvOnLocation,
      @NonNull TextView disTvResetPosition, @NonNull CustomViewPager disViewpager,
      @NonNull LinearLayout layoutCurrent, @NonNull LinearLayout layoutProgress,
      @NonNull LinearLayout layoutRecommend, @NonNull TabLayout tabLayout,
      @NonNull RouterActivitySearchBinding tvContext, @NonNull TextView tvRecommendLocation) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.disPbProgress = disPbProgress;
    this.disTvNextPosition = disTvNextPosition;
    this.disTvOnLocation = disTvOnLocation;
    this.disTvResetPosition = disTvResetPosition;
    this.disViewpager = disViewpager;
    this.layoutCurrent = layoutCurrent;
    this.layoutProgress = layoutProgress;
    this.layoutRecommend = layoutRecommend;
    this.tabLayout = tabLayout;
    this.tvContext = tvContext;
    this.tvRecommendLocation = tvRecommendLocation;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivityShelfCollectGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build layout params from, and the root is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityShelfCollectGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can create layout params for the root; attaching is
    // forced off and done by hand below, so the inflater returns the layout's own root rather than
    // the parent and bind receives the right view.
    View root = inflater.inflate(R.layout.dis_activity_shelf_collect_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityShelfCollectGoodsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step assigns id before searching, so when a break leaves this block, id still holds the
    // id that came back null. For example, if bt_confirm is found but dis_pb_progress is not, the
    // second check breaks with id equal to R.id.dis_pb_progress, and the exception names that
    // resource; later ids are never checked.
    missingId: {
      id = R.id.bt_confirm;
      AppCompatButton btConfirm = rootView.findViewById(id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.dis_pb_progress;
      ProductProgressBar disPbProgress = rootView.findViewById(id);
      if (disPbProgress == null) {
        break missingId;
      }

      id = R.id.dis_tv_next_position;
      TextView disTvNextPosition = rootView.findViewById(id);
      if (disTvNextPosition == null) {
        break missingId;
      }

      id = R.id.dis_tv_on_location;
      TextView disTvOnLocation = rootView.findViewById(id);
      if (disTvOnLocation == null) {
        break missingId;
      }

      id = R.id.dis_tv_reset_position;
      TextView disTvResetPosition = rootView.findViewById(id);
      if (disTvResetPosition == null) {
        break missingId;
      }

      id = R.id.dis_viewpager;
      CustomViewPager disViewpager = rootView.findViewById(id);
      if (disViewpager == null) {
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

      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_context;
      // Fetched as a plain View because only the nested binding created from it is kept.
      View tvContext = rootView.findViewById(id);
      if (tvContext == null) {
        break missingId;
      }
      RouterActivitySearchBinding binding_tvContext = RouterActivitySearchBinding.bind(tvContext);

      id = R.id.tv_recommend_location;
      TextView tvRecommendLocation = rootView.findViewById(id);
      if (tvRecommendLocation == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the cast throws ClassCastException if the
      // view given to bind is not a RelativeLayout.
      return new DisActivityShelfCollectGoodsBinding((RelativeLayout) rootView, btConfirm,
          disPbProgress, disTvNextPosition, disTvOnLocation, disTvResetPosition, disViewpager,
          layoutCurrent, layoutProgress, layoutRecommend, tabLayout, binding_tvContext,
          tvRecommendLocation);
    }
    // Converts the failing numeric id into its package:type/name resource name so the message
    // identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
