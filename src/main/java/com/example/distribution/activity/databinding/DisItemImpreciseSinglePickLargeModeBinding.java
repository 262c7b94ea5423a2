/*
 * Gives typed access to the views of the dis_item_imprecise_single_pick_large_mode layout, whose
 * root is a SwipeMenuLayout with 27 child views found by id. Callers either inflate the layout
 * through one of the two inflate methods or pass an already inflated view to bind. Both routes end
 * in bind, which looks up every required id in a fixed order and then builds the instance through
 * the private constructor. The public fields are final and set once, so a caller can hold one
 * binding and reuse its fields for as long as the view lives. A missing id stops binding with a
 * NullPointerException that names that id.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.common.widget.SwipeMenuLayout;

/**
 * Holds no state but the view references; every instance comes from bind, which is the only caller
 * of the private constructor.
 */
public final class DisItemImpreciseSinglePickLargeModeBinding implements ViewBinding {
  /**
   * Root of the inflated item, exposed only through getRoot so callers get it typed as
   * SwipeMenuLayout rather than as a plain View.
   */
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final TextView assistUnit;

  @NonNull
  public final CopyTextView barcode;

  @NonNull
  public final TextView barcodeno;

  @NonNull
  public final TextView batchId;

  @NonNull
  public final LinearLayout batchLayout;

  @NonNull
  public final CheckBox batchLock;

  @NonNull
  public final TextView batchPrefix;

  /**
   * Nested list inside the item; this class sets no adapter or layout manager on it, so whoever
   * fills the item must supply both before anything shows.
   */
  @NonNull
  public final RecyclerView boxGoodsDetails;

  /**
   * Kept as a plain View because bind does no cast for it, so only View methods are available
   * without a cast by the caller.
   */
  @NonNull
  public final View boxGoodsDetailsLine;

  @NonNull
  public final TextView detail;

  @NonNull
  public final TextView factoryName;

  @NonNull
  public final TextView goodsNo;

  @NonNull
  public final ImageView iconMore;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView lackGoodsMark;

  @NonNull
  public final TextView location;

  @NonNull
  public final LinearLayout mainItem;

  @NonNull
  public final TextView mrpStatus;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView picked;

  @NonNull
  public final TextView pzwh;

  @NonNull
  public final TextView shouldPick;

  @NonNull
  public final TextView spec;

  @NonNull
  public final LinearLayout stockLayout;

  @NonNull
  public final TextView stockLocation;

  /**
   * Bound from the id tv_shortage; the field name is the camel-case form of that snake-case id.
   */
  @NonNull
  public final TextView tvShortage;

  @NonNull
  public final TextView unit;

  /**
   * Does no null checks of its own; it relies on bind having checked every reference before the
   * call.
   */
  private DisItemImpreciseSinglePickLargeModeBinding(@NonNull SwipeMenuLayout rootView,
      @NonNull TextView assistUnit, @NonNull CopyTextView barcode, @NonNull TextView barcodeno,
      @NonNull TextView batchId, @NonNull LinearLayout batchLayout, @NonNull CheckBox batchLock,
      @NonNull TextView batchPrefix, @NonNull RecyclerView boxGoodsDetails,
      @NonNull View boxGoodsDetailsLine, @NonNull TextView detail, @NonNull TextView factoryName,
      @NonNull TextView goodsNo, @NonNull ImageView iconMore, @NonNull ImageView image,
      @NonNull TextView lackGoodsMark, @NonNull TextView location, @NonNull LinearLayout mainItem,
      @NonNull TextView mrpStatus, @NonNull TextView name, @NonNull TextView picked,
      @NonNull TextView pzwh, @NonNull TextView shouldPick, @NonNull TextView spec,
      @NonNull LinearLayout stockLayout, @NonNull TextView stockLocation,
      @NonNull TextView tvShortage, @NonNull TextView unit) {
    this.rootView = rootView;
    this.assistUnit = assistUnit;
    this.barcode = barcode;
    this.barcodeno = barcodeno;
    this.batchId = batchId;
    this.batchLayout = batchLayout;
    this.batchLock = batchLock;
    this.batchPrefix = batchPrefix;
    this.boxGoodsDetails = boxGoodsDetails;
    this.boxGoodsDetailsLine = boxGoodsDetailsLine;
    this.detail = detail;
    this.factoryName = factoryName;
    this.goodsNo = goodsNo;
    this.iconMore = iconMore;
    this.image = image;
    this.lackGoodsMark = lackGoodsMark;
    this.location = location;
    this.mainItem = mainItem;
    this.mrpStatus = mrpStatus;
    this.name = name;
    this.picked = picked;
    this.pzwh = pzwh;
    this.shouldPick = shouldPick;
    this.spec = spec;
    this.stockLayout = stockLayout;
    this.stockLocation = stockLocation;
    this.tvShortage = tvShortage;
    this.unit = unit;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemImpreciseSinglePickLargeModeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes have no parent to resolve against
    // and the caller must add the view somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemImpreciseSinglePickLargeModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but false for attaching, so the inflater can still build layout params from
    // the parent while the attach step stays under this method's control.
    View root = inflater.inflate(R.layout.dis_item_imprecise_single_pick_large_mode, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    // Binding happens after any attach, so a missing id throws after the view has already been
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static DisItemImpreciseSinglePickLargeModeBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the exception can name the missing view.
    int id;
    // Reaching the end of this block means every lookup succeeded and the method returns; any
    // break skips the return and falls to the exception below.
    missingId: {
      // Lookups run in this order, so only the first missing id is reported; for example, if
      // batchLock and unit were both absent, id would still hold R.id.batchLock when the loop
      // breaks.
      id = R.id.assistUnit;
      TextView assistUnit = (TextView) rootView.findViewById(id);
      if (assistUnit == null) {
        break missingId;
      }

      id = R.id.barcode;
      CopyTextView barcode = (CopyTextView) rootView.findViewById(id);
      if (barcode == null) {
        break missingId;
      }

      id = R.id.barcodeno;
      TextView barcodeno = (TextView) rootView.findViewById(id);
      if (barcodeno == null) {
        break missingId;
      }

      id = R.id.batchId;
      TextView batchId = (TextView) rootView.findViewById(id);
      if (batchId == null) {
        break missingId;
      }

      id = R.id.batchLayout;
      LinearLayout batchLayout = (LinearLayout) rootView.findViewById(id);
      if (batchLayout == null) {
        break missingId;
      }

      id = R.id.batchLock;
      CheckBox batchLock = (CheckBox) rootView.findViewById(id);
      if (batchLock == null) {
        break missingId;
      }

      id = R.id.batchPrefix;
      TextView batchPrefix = (TextView) rootView.findViewById(id);
      if (batchPrefix == null) {
        break missingId;
      }

      id = R.id.boxGoodsDetails;
      RecyclerView boxGoodsDetails = (RecyclerView) rootView.findViewById(id);
      if (boxGoodsDetails == null) {
        break missingId;
      }

      id = R.id.boxGoodsDetailsLine;
      // The only lookup without a cast, matching the plain View type of the field.
      View boxGoodsDetailsLine = rootView.findViewById(id);
      if (boxGoodsDetailsLine == null) {
        break missingId;
      }

      id = R.id.detail;
      TextView detail = (TextView) rootView.findViewById(id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.factoryName;
      TextView factoryName = (TextView) rootView.findViewById(id);
      if (factoryName == null) {
        break missingId;
      }

      id = R.id.goodsNo;
      TextView goodsNo = (TextView) rootView.findViewById(id);
      if (goodsNo == null) {
        break missingId;
      }

      id = R.id.iconMore;
      ImageView iconMore = (ImageView) rootView.findViewById(id);
      if (iconMore == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = (ImageView) rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.lackGoodsMark;
      TextView lackGoodsMark = (TextView) rootView.findViewById(id);
      if (lackGoodsMark == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = (TextView) rootView.findViewById(id);
      if (location == null) {
        break missingId;
      }

      id = R.id.mainItem;
      LinearLayout mainItem = (LinearLayout) rootView.findViewById(id);
      if (mainItem == null) {
        break missingId;
      }

      id = R.id.mrpStatus;
      TextView mrpStatus = (TextView) rootView.findViewById(id);
      if (mrpStatus == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.picked;
      TextView picked = (TextView) rootView.findViewById(id);
      if (picked == null) {
        break missingId;
      }

      id = R.id.pzwh;
      TextView pzwh = (TextView) rootView.findViewById(id);
      if (pzwh == null) {
        break missingId;
      }

      id = R.id.shouldPick;
      TextView shouldPick = (TextView) rootView.findViewById(id);
      if (shouldPick == null) {
        break missingId;
      }

      id = R.id.spec;
      TextView spec = (TextView) rootView.findViewById(id);
      if (spec == null) {
        break missingId;
      }

      id = R.id.stockLayout;
      LinearLayout stockLayout = (LinearLayout) rootView.findViewById(id);
      if (stockLayout == null) {
        break missingId;
      }

      id = R.id.stockLocation;
      TextView stockLocation = (TextView) rootView.findViewById(id);
      if (stockLocation == null) {
        break missingId;
      }

      id = R.id.tv_shortage;
      TextView tvShortage = (TextView) rootView.findViewById(id);
      if (tvShortage == null) {
        break missingId;
      }

      id = R.id.unit;
      TextView unit = (TextView) rootView.findViewById(id);
      if (unit == null) {
        break missingId;
      }

      // The root is cast only after all children are found; a root of another type raises a
      // ClassCastException here rather than the missing-view message.
      return new DisItemImpreciseSinglePickLargeModeBinding((SwipeMenuLayout) rootView, assistUnit,
          barcode, barcodeno, batchId, batchLayout, batchLock, batchPrefix, boxGoodsDetails,
          boxGoodsDetailsLine, detail, factoryName, goodsNo, iconMore, image, lackGoodsMark,
          location, mainItem, mrpStatus, name, picked, pzwh, shouldPick, spec, stockLayout,
          stockLocation, tvShortage, unit);
    }
    // getResourceName turns the numeric id into its package:id/name form, which makes the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException so a missing view fails the same way a null reference
    // would.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
