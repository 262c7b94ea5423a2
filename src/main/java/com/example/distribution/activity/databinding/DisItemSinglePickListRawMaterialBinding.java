/*
 * Holds typed references to the views of the dis_item_single_pick_list_raw_material layout, so
 * callers can reach them without their own lookups. A caller either inflates the layout through
 * one of the inflate methods, which hands the new tree to bind, or passes an existing tree
 * straight to bind. bind looks up each required id in a fixed order. Only once all of them are
 * found does it call the private constructor, so a finished binding never holds a null field. A
 * missing view ends the process with an exception naming that id.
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

public final class DisItemSinglePickListRawMaterialBinding implements ViewBinding {
  /**
   * The inflated tree's top view; it is the same object as mainItem, since both are taken from the
   * view given to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView assistUnit;

  /**
   * A CopyTextView rather than a plain TextView, so bind accepts only a view of that class here; a
   * different class under this id fails with a ClassCastException at the lookup.
   */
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
   * Kept here only as a reference; the binding sets no adapter or layout manager on this list, so
   * the caller must do so.
   */
  @NonNull
  public final RecyclerView boxGoodsDetails;

  /**
   * Typed as plain View, so any view class under boxGoodsDetailsLine is accepted without a cast
   * failure.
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
  public final ImageView image;

  /**
   * Found under the id ll_unit; the field name drops the underscore, as tvUnit does for tv_unit.
   */
  @NonNull
  public final LinearLayout llUnit;

  @NonNull
  public final TextView location;

  /**
   * Not looked up by id: bind casts the root itself into this field, so it duplicates rootView and
   * what getRoot returns.
   */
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
  public final TextView rawMaterial;

  @NonNull
  public final TextView rawMaterialPositions;

  @NonNull
  public final TextView rawMaterialWarehouse;

  @NonNull
  public final TextView shouldPick;

  @NonNull
  public final TextView simpleLocation;

  @NonNull
  public final LinearLayout simplePositionLayout;

  @NonNull
  public final TextView spec;

  @NonNull
  public final LinearLayout stockLayout;

  @NonNull
  public final TextView stockLocation;

  @NonNull
  public final LinearLayout stockPositionLayout;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView unit;

  /**
   * Private, so instances come only from bind, after every argument has been checked for null; it
   * stores the references as given and does no lookup of its own.
   */
  private DisItemSinglePickListRawMaterialBinding(@NonNull LinearLayout rootView,
      @NonNull TextView assistUnit, @NonNull CopyTextView barcode, @NonNull TextView barcodeno,
      @NonNull TextView batchId, @NonNull LinearLayout batchLayout, @NonNull CheckBox batchLock,
      @NonNull TextView batchPrefix, @NonNull RecyclerView boxGoodsDetails,
      @NonNull View boxGoodsDetailsLine, @NonNull TextView detail, @NonNull TextView factoryName,
      @NonNull TextView goodsNo, @NonNull ImageView image, @NonNull LinearLayout llUnit,
      @NonNull TextView location, @NonNull LinearLayout mainItem, @NonNull TextView mrpStatus,
      @NonNull TextView name, @NonNull TextView picked, @NonNull TextView pzwh,
      @NonNull TextView rawMaterial, @NonNull TextView rawMaterialPositions,
      @NonNull TextView rawMaterialWarehouse, @NonNull TextView shouldPick,
      @NonNull TextView simpleLocation, @NonNull LinearLayout simplePositionLayout,
      @NonNull TextView spec, @NonNull LinearLayout stockLayout, @NonNull TextView stockLocation,
      @NonNull LinearLayout stockPositionLayout, @NonNull TextView tvUnit, @NonNull TextView unit) {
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
    this.image = image;
    this.llUnit = llUnit;
    this.location = location;
    this.mainItem = mainItem;
    this.mrpStatus = mrpStatus;
    this.name = name;
    this.picked = picked;
    this.pzwh = pzwh;
    this.rawMaterial = rawMaterial;
    this.rawMaterialPositions = rawMaterialPositions;
    this.rawMaterialWarehouse = rawMaterialWarehouse;
    this.shouldPick = shouldPick;
    this.simpleLocation = simpleLocation;
    this.simplePositionLayout = simplePositionLayout;
    this.spec = spec;
    this.stockLayout = stockLayout;
    this.stockLocation = stockLocation;
    this.stockPositionLayout = stockPositionLayout;
    this.tvUnit = tvUnit;
    this.unit = unit;
  }

  /**
   * Returns the same LinearLayout that bind received and that mainItem holds.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach; with no container, the inflater has nothing to build
   * the root's layout params from, so the caller adds the root and sets them later.
   */
  @NonNull
  public static DisItemSinglePickListRawMaterialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemSinglePickListRawMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the root's layout params are built for that container, but always passes
    // false for attaching, so adding the view is left to this method's own flag below.
    View root = inflater.inflate(R.layout.dis_item_single_pick_list_raw_material, parent, false);
    // When attachToParent is true, parent must not be null, since addView is then called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each id in the order of the checks below and stops at the first null. For example, if
   * assistUnit is found but barcode is not, id still holds R.id.barcode when the block is left, so
   * the exception message names barcode; the views after it are never looked up.
   */
  @NonNull
  public static DisItemSinglePickListRawMaterialBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      id = R.id.assistUnit;
      TextView assistUnit = rootView.findViewById(id);
      if (assistUnit == null) {
        break missingId;
      }

      id = R.id.barcode;
      CopyTextView barcode = rootView.findViewById(id);
      if (barcode == null) {
        break missingId;
      }

      id = R.id.barcodeno;
      TextView barcodeno = rootView.findViewById(id);
      if (barcodeno == null) {
        break missingId;
      }

      id = R.id.batchId;
      TextView batchId = rootView.findViewById(id);
      if (batchId == null) {
        break missingId;
      }

      id = R.id.batchLayout;
      LinearLayout batchLayout = rootView.findViewById(id);
      if (batchLayout == null) {
        break missingId;
      }

      id = R.id.batchLock;
      CheckBox batchLock = rootView.findViewById(id);
      if (batchLock == null) {
        break missingId;
      }

      id = R.id.batchPrefix;
      TextView batchPrefix = rootView.findViewById(id);
      if (batchPrefix == null) {
        break missingId;
      }

      id = R.id.boxGoodsDetails;
      RecyclerView boxGoodsDetails = rootView.findViewById(id);
      if (boxGoodsDetails == null) {
        break missingId;
      }

      id = R.id.boxGoodsDetailsLine;
      View boxGoodsDetailsLine = rootView.findViewById(id);
      if (boxGoodsDetailsLine == null) {
        break missingId;
      }

      id = R.id.detail;
      TextView detail = rootView.findViewById(id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.factoryName;
      TextView factoryName = rootView.findViewById(id);
      if (factoryName == null) {
        break missingId;
      }

      id = R.id.goodsNo;
      TextView goodsNo = rootView.findViewById(id);
      if (goodsNo == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.ll_unit;
      LinearLayout llUnit = rootView.findViewById(id);
      if (llUnit == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = rootView.findViewById(id);
      if (location == null) {
        break missingId;
      }

      // The cast comes after the location lookup, so if the root is not a LinearLayout a
      // ClassCastException is thrown here, and any missing view from mrpStatus onward is not
      // reported.
      LinearLayout mainItem = (LinearLayout) rootView;

      id = R.id.mrpStatus;
      TextView mrpStatus = rootView.findViewById(id);
      if (mrpStatus == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.picked;
      TextView picked = rootView.findViewById(id);
      if (picked == null) {
        break missingId;
      }

      id = R.id.pzwh;
      TextView pzwh = rootView.findViewById(id);
      if (pzwh == null) {
        break missingId;
      }

      id = R.id.rawMaterial;
      TextView rawMaterial = rootView.findViewById(id);
      if (rawMaterial == null) {
        break missingId;
      }

      id = R.id.rawMaterialPositions;
      TextView rawMaterialPositions = rootView.findViewById(id);
      if (rawMaterialPositions == null) {
        break missingId;
      }

      id = R.id.rawMaterialWarehouse;
      TextView rawMaterialWarehouse = rootView.findViewById(id);
      if (rawMaterialWarehouse == null) {
        break missingId;
      }

      id = R.id.shouldPick;
      TextView shouldPick = rootView.findViewById(id);
      if (shouldPick == null) {
        break missingId;
      }

      id = R.id.simpleLocation;
      TextView simpleLocation = rootView.findViewById(id);
      if (simpleLocation == null) {
        break missingId;
      }

      id = R.id.simplePositionLayout;
      LinearLayout simplePositionLayout = rootView.findViewById(id);
      if (simplePositionLayout == null) {
        break missingId;
      }

      id = R.id.spec;
      TextView spec = rootView.findViewById(id);
      if (spec == null) {
        break missingId;
      }

      id = R.id.stockLayout;
      LinearLayout stockLayout = rootView.findViewById(id);
      if (stockLayout == null) {
        break missingId;
      }

      id = R.id.stockLocation;
      TextView stockLocation = rootView.findViewById(id);
      if (stockLocation == null) {
        break missingId;
      }

      id = R.id.stockPositionLayout;
      LinearLayout stockPositionLayout = rootView.findViewById(id);
      if (stockPositionLayout == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = rootView.findViewById(id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.unit;
      TextView unit = rootView.findViewById(id);
      if (unit == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view; the root is cast again to fill
      // rootView, the same object as mainItem.
      return new DisItemSinglePickListRawMaterialBinding((LinearLayout) rootView, assistUnit,
          barcode, barcodeno, batchId, batchLayout, batchLock, batchPrefix, boxGoodsDetails,
          boxGoodsDetailsLine, detail, factoryName, goodsNo, image, llUnit, location, mainItem,
          mrpStatus, name, picked, pzwh, rawMaterial, rawMaterialPositions, rawMaterialWarehouse,
          shouldPick, simpleLocation, simplePositionLayout, spec, stockLayout, stockLocation,
          stockPositionLayout, tvUnit, unit);
    }
    // getResourceName turns the numeric id into its resource name, so the message reads as a name
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning a partial binding, since every field
    // is declared non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
