/*
 * Holds typed references to the views of the pick-up screen, whose root is a RelativeLayout. The
 * screen includes a barcode scanning field, a tab bar, a view pager, a progress bar and several
 * position labels. Both inflate methods create the layout and pass its root to bind, which checks
 * that all nineteen required children exist, in a fixed order, before building the object through
 * the private constructor. A missing child stops construction with an exception that names it, so
 * a returned binding has every field set.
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
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;
import com.google.android.material.tabs.TabLayout;

import df.jky.pda.common.widget.CustomViewPager;
import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.widget.ScanEditText;

public final class DisActivityPickUpBinding implements ViewBinding {
  /**
   * The private root returned by getRoot with its RelativeLayout type; it is the view bind was
   * given, not one of its children.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnPickUp;

  @NonNull
  public final ScanEditText edtGoodsBarcode;

  @NonNull
  public final TextView icDisPickUp;

  @NonNull
  public final TextView icDisRepair;

  @NonNull
  public final ImageView ivGoodsPics;

  @NonNull
  public final LinearLayout layoutCurrent;

  @NonNull
  public final LinearLayout layoutImage;

  /**
   * This container is a RelativeLayout, unlike the other layout fields, and bind casts it to that
   * type; if the layout declares it as another type, that cast throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout layoutNextPosition;

  @NonNull
  public final LinearLayout layoutProgress;

  @NonNull
  public final LinearLayout layoutRecommend;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final ProductProgressBar pbProgress;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvNextPosition;

  @NonNull
  public final TextView tvOnLocation;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final TextView tvRecommendLocation;

  @NonNull
  public final TextView tvResetPosition;

  @NonNull
  public final CustomViewPager viewpager;

  /**
   * Called only by bind, with views it has already checked for null, so the constructor just
   * stores them.
   */
  private DisActivityPickUpBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnPickUp, @NonNull ScanEditText edtGoodsBarcode,
      @NonNull TextView icDisPickUp, @NonNull TextView icDisRepair, @NonNull ImageView ivGoodsPics,
      @NonNull LinearLayout layoutCurrent, @NonNull LinearLayout layoutImage,
      @NonNull RelativeLayout layoutNextPosition, @NonNull LinearLayout layoutProgress,
      @NonNull LinearLayout layoutRecommend, @NonNull LinearLayout llContent,
      @NonNull ProductProgressBar pbProgress, @NonNull TabLayout tabLayout,
      @NonNull TextView tvNextPosition, @NonNull TextView tvOnLocation, @NonNull TextView tvPosition,
      @NonNull TextView tvRecommendLocation, @NonNull TextView tvResetPosition,
      @NonNull CustomViewPager viewpager) {
    this.rootView = rootView;
    this.btnPickUp = btnPickUp;
    this.edtGoodsBarcode = edtGoodsBarcode;
    this.icDisPickUp = icDisPickUp;
    this.icDisRepair = icDisRepair;
    this.ivGoodsPics = ivGoodsPics;
    this.layoutCurrent = layoutCurrent;
    this.layoutImage = layoutImage;
    this.layoutNextPosition = layoutNextPosition;
    this.layoutProgress = layoutProgress;
    this.layoutRecommend = layoutRecommend;
    this.llContent = llContent;
    this.pbProgress = pbProgress;
    this.tabLayout = tabLayout;
    this.tvNextPosition = tvNextPosition;
    this.tvOnLocation = tvOnLocation;
    this.tvPosition = tvPosition;
    this.tvRecommendLocation = tvRecommendLocation;
    this.tvResetPosition = tvResetPosition;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivityPickUpBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root is not attached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityPickUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but never attaching here gives the root layout parameters for that
    // parent, and leaves attaching to the explicit addView step.
    View root = inflater.inflate(R.layout.dis_activity_pick_up, parent, false);
    // When this is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisActivityPickUpBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_pick_up;
      AppCompatButton btnPickUp = (AppCompatButton) rootView.findViewById(id);
      if (btnPickUp == null) {
        break missingId;
      }

      id = R.id.edt_goods_barcode;
      ScanEditText edtGoodsBarcode = (ScanEditText) rootView.findViewById(id);
      if (edtGoodsBarcode == null) {
        break missingId;
      }

      id = R.id.ic_dis_pick_up;
      TextView icDisPickUp = (TextView) rootView.findViewById(id);
      if (icDisPickUp == null) {
        break missingId;
      }

      id = R.id.ic_dis_repair;
      TextView icDisRepair = (TextView) rootView.findViewById(id);
      if (icDisRepair == null) {
        break missingId;
      }

      id = R.id.iv_goods_pics;
      ImageView ivGoodsPics = (ImageView) rootView.findViewById(id);
      if (ivGoodsPics == null) {
        break missingId;
      }

      id = R.id.layout_current;
      LinearLayout layoutCurrent = (LinearLayout) rootView.findViewById(id);
      if (layoutCurrent == null) {
        break missingId;
      }

      id = R.id.layout_image;
      LinearLayout layoutImage = (LinearLayout) rootView.findViewById(id);
      if (layoutImage == null) {
        break missingId;
      }

      id = R.id.layoutNextPosition;
      RelativeLayout layoutNextPosition = (RelativeLayout) rootView.findViewById(id);
      if (layoutNextPosition == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      LinearLayout layoutProgress = (LinearLayout) rootView.findViewById(id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.layout_recommend;
      LinearLayout layoutRecommend = (LinearLayout) rootView.findViewById(id);
      if (layoutRecommend == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = (LinearLayout) rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.pb_progress;
      ProductProgressBar pbProgress = (ProductProgressBar) rootView.findViewById(id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = (TabLayout) rootView.findViewById(id);
      if (tabLayout == null) {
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

      id = R.id.tv_position;
      TextView tvPosition = (TextView) rootView.findViewById(id);
      if (tvPosition == null) {
        break missingId;
      }

      id = R.id.tv_recommend_location;
      TextView tvRecommendLocation = (TextView) rootView.findViewById(id);
      if (tvRecommendLocation == null) {
        break missingId;
      }

      id = R.id.tv_reset_position;
      TextView tvResetPosition = (TextView) rootView.findViewById(id);
      if (tvResetPosition == null) {
        break missingId;
      }

      id = R.id.viewpager;
      CustomViewPager viewpager = (CustomViewPager) rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned a view; casting the root to RelativeLayout
      // can still throw ClassCastException if the root has another type.
      return new DisActivityPickUpBinding((RelativeLayout) rootView, btnPickUp, edtGoodsBarcode,
          icDisPickUp, icDisRepair, ivGoodsPics, layoutCurrent, layoutImage, layoutNextPosition,
          layoutProgress, layoutRecommend, llContent, pbProgress, tabLayout, tvNextPosition,
          tvOnLocation, tvPosition, tvRecommendLocation, tvResetPosition, viewpager);
    }
    // Turns the failed ID into its resource name so that the exception says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
