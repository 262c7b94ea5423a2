/*
 * Holds typed references to the 26 child views of the dis_activity_no_list_inventory layout, whose
 * root is a RelativeLayout. Both inflate methods inflate the layout without attaching it,
 * optionally add it to the parent themselves, and hand the root to bind. bind looks up each view
 * by id in a fixed order and builds the instance through the private constructor. All fields are
 * final and set once, so callers read them directly and use getRoot for the root view.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

import df.jky.pda.router.widget.InputEditText;
import df.jky.pda.router.widget.ScanEditText;

/**
 * Instances come only from bind, because the constructor is private; getRoot is the only
 * ViewBinding method it implements.
 */
public final class DisActivityNoListInventoryBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to RelativeLayout; it is reachable only through getRoot, not as
   * a public field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnNextPosition;

  @NonNull
  public final ImageView btnShowPosition;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final ImageView changeTypeSelectIv;

  @NonNull
  public final TextView changeTypeTv;

  @NonNull
  public final FrameLayout contentContainer;

  /**
   * bind casts the view found under edt_goods_barcode to ScanEditText, so the layout must declare
   * that class there or a ClassCastException follows.
   */
  @NonNull
  public final ScanEditText edtGoodsBarcode;

  @NonNull
  public final TextView emptySpace;

  @NonNull
  public final TextView icDisPickUp;

  @NonNull
  public final ImageView icMore;

  @NonNull
  public final LinearLayout layoutChangeType;

  @NonNull
  public final LinearLayout layoutCurrent;

  @NonNull
  public final RelativeLayout layoutLocation;

  @NonNull
  public final LinearLayout layoutOwner;

  @NonNull
  public final LinearLayout layoutScan;

  @NonNull
  public final ImageView memoClear;

  @NonNull
  public final InputEditText memoEt;

  /**
   * Named exactly after the lowercase id recyclerview, unlike the camel-case names of the other
   * fields.
   */
  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final ImageView scanIv;

  @NonNull
  public final ImageView searchIv;

  @NonNull
  public final TextView tvChangePosition;

  @NonNull
  public final TextView tvGoodsAmount;

  @NonNull
  public final TextView tvOnLocation;

  @NonNull
  public final TextView tvOwnerName;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final TextView tvResetPosition;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so none of the arguments is
   * null.
   */
  private DisActivityNoListInventoryBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnNextPosition, @NonNull ImageView btnShowPosition,
      @NonNull AppCompatButton btnSubmit, @NonNull ImageView changeTypeSelectIv,
      @NonNull TextView changeTypeTv, @NonNull FrameLayout contentContainer,
      @NonNull ScanEditText edtGoodsBarcode, @NonNull TextView emptySpace,
      @NonNull TextView icDisPickUp, @NonNull ImageView icMore, @NonNull LinearLayout layoutChangeType,
      @NonNull LinearLayout layoutCurrent, @NonNull RelativeLayout layoutLocation,
      @NonNull LinearLayout layoutOwner, @NonNull LinearLayout layoutScan,
      @NonNull ImageView memoClear, @NonNull InputEditText memoEt,
      @NonNull RecyclerView recyclerview, @NonNull ImageView scanIv, @NonNull ImageView searchIv,
      @NonNull TextView tvChangePosition, @NonNull TextView tvGoodsAmount,
      @NonNull TextView tvOnLocation, @NonNull TextView tvOwnerName, @NonNull TextView tvReset,
      @NonNull TextView tvResetPosition) {
    this.rootView = rootView;
    this.btnNextPosition = btnNextPosition;
    this.btnShowPosition = btnShowPosition;
    this.btnSubmit = btnSubmit;
    this.changeTypeSelectIv = changeTypeSelectIv;
    this.changeTypeTv = changeTypeTv;
    this.contentContainer = contentContainer;
    this.edtGoodsBarcode = edtGoodsBarcode;
    this.emptySpace = emptySpace;
    this.icDisPickUp = icDisPickUp;
    this.icMore = icMore;
    this.layoutChangeType = layoutChangeType;
    this.layoutCurrent = layoutCurrent;
    this.layoutLocation = layoutLocation;
    this.layoutOwner = layoutOwner;
    this.layoutScan = layoutScan;
    this.memoClear = memoClear;
    this.memoEt = memoEt;
    this.recyclerview = recyclerview;
    this.scanIv = scanIv;
    this.searchIv = searchIv;
    this.tvChangePosition = tvChangePosition;
    this.tvGoodsAmount = tvGoodsAmount;
    this.tvOnLocation = tvOnLocation;
    this.tvOwnerName = tvOwnerName;
    this.tvReset = tvReset;
    this.tvResetPosition = tvResetPosition;
  }

  /**
   * Returns the same RelativeLayout for the whole life of the binding.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisActivityNoListInventoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no parent layout params and is attached
    // nowhere; the caller places it, for example through setContentView(getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisActivityNoListInventoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed to the inflater so the root is added at most once, by the explicit addView
    // below; a non-null parent still supplies the layout params.
    View root = inflater.inflate(R.layout.dis_activity_no_list_inventory, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws a NullPointerException if any of the 26 ids is absent, and a ClassCastException if a
   * view has a different type or the root is not a RelativeLayout.
   */
  @NonNull
  public static DisActivityNoListInventoryBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this block with id still holding the missing id; on success
    // the method returns from inside the block, so the code after it runs only on failure.
    missingId: {
      id = R.id.btn_next_position;
      // findViewById searches rootView and all its descendants. For example, if btn_next_position
      // is found but btn_show_position is not, the second check breaks with id equal to
      // R.id.btn_show_position.
      AppCompatButton btnNextPosition = (AppCompatButton) rootView.findViewById(id);
      if (btnNextPosition == null) {
        break missingId;
      }

      id = R.id.btn_show_position;
      ImageView btnShowPosition = (ImageView) rootView.findViewById(id);
      if (btnShowPosition == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      AppCompatButton btnSubmit = (AppCompatButton) rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.changeTypeSelectIv;
      ImageView changeTypeSelectIv = (ImageView) rootView.findViewById(id);
      if (changeTypeSelectIv == null) {
        break missingId;
      }

      id = R.id.changeTypeTv;
      TextView changeTypeTv = (TextView) rootView.findViewById(id);
      if (changeTypeTv == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      FrameLayout contentContainer = (FrameLayout) rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.edt_goods_barcode;
      ScanEditText edtGoodsBarcode = (ScanEditText) rootView.findViewById(id);
      if (edtGoodsBarcode == null) {
        break missingId;
      }

      id = R.id.emptySpace;
      TextView emptySpace = (TextView) rootView.findViewById(id);
      if (emptySpace == null) {
        break missingId;
      }

      id = R.id.ic_dis_pick_up;
      TextView icDisPickUp = (TextView) rootView.findViewById(id);
      if (icDisPickUp == null) {
        break missingId;
      }

      id = R.id.ic_more;
      ImageView icMore = (ImageView) rootView.findViewById(id);
      if (icMore == null) {
        break missingId;
      }

      id = R.id.layoutChangeType;
      LinearLayout layoutChangeType = (LinearLayout) rootView.findViewById(id);
      if (layoutChangeType == null) {
        break missingId;
      }

      id = R.id.layout_current;
      LinearLayout layoutCurrent = (LinearLayout) rootView.findViewById(id);
      if (layoutCurrent == null) {
        break missingId;
      }

      id = R.id.layout_location;
      RelativeLayout layoutLocation = (RelativeLayout) rootView.findViewById(id);
      if (layoutLocation == null) {
        break missingId;
      }

      id = R.id.layout_owner;
      LinearLayout layoutOwner = (LinearLayout) rootView.findViewById(id);
      if (layoutOwner == null) {
        break missingId;
      }

      id = R.id.layout_scan;
      LinearLayout layoutScan = (LinearLayout) rootView.findViewById(id);
      if (layoutScan == null) {
        break missingId;
      }

      id = R.id.memoClear;
      ImageView memoClear = (ImageView) rootView.findViewById(id);
      if (memoClear == null) {
        break missingId;
      }

      id = R.id.memoEt;
      InputEditText memoEt = (InputEditText) rootView.findViewById(id);
      if (memoEt == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = (RecyclerView) rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.scanIv;
      ImageView scanIv = (ImageView) rootView.findViewById(id);
      if (scanIv == null) {
        break missingId;
      }

      id = R.id.searchIv;
      ImageView searchIv = (ImageView) rootView.findViewById(id);
      if (searchIv == null) {
        break missingId;
      }

      id = R.id.tv_change_position;
      TextView tvChangePosition = (TextView) rootView.findViewById(id);
      if (tvChangePosition == null) {
        break missingId;
      }

      id = R.id.tv_goods_amount;
      TextView tvGoodsAmount = (TextView) rootView.findViewById(id);
      if (tvGoodsAmount == null) {
        break missingId;
      }

      id = R.id.tv_on_location;
      TextView tvOnLocation = (TextView) rootView.findViewById(id);
      if (tvOnLocation == null) {
        break missingId;
      }

      id = R.id.tv_owner_name;
      TextView tvOwnerName = (TextView) rootView.findViewById(id);
      if (tvOwnerName == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      TextView tvReset = (TextView) rootView.findViewById(id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.tv_reset_position;
      TextView tvResetPosition = (TextView) rootView.findViewById(id);
      if (tvResetPosition == null) {
        break missingId;
      }

      // The root is cast here, after all 26 children were found, so a wrong root type shows up
      // only once every child lookup has passed.
      return new DisActivityNoListInventoryBinding((RelativeLayout) rootView, btnNextPosition,
          btnShowPosition, btnSubmit, changeTypeSelectIv, changeTypeTv, contentContainer,
          edtGoodsBarcode, emptySpace, icDisPickUp, icMore, layoutChangeType, layoutCurrent,
          layoutLocation, layoutOwner, layoutScan, memoClear, memoEt, recyclerview, scanIv,
          searchIv, tvChangePosition, tvGoodsAmount, tvOnLocation, tvOwnerName, tvReset,
          tvResetPosition);
    }
    // getResourceName yields the full name in package:type/entry form, which is more readable than
    // the raw integer id; it throws if the id has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Because the failure surfaces as a NullPointerException, a caller must catch that type to
    // handle an incomplete layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
