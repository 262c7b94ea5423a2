/*
 * Wraps an inflated dis_item_single_pick_large_mode layout in an object holding direct references
 * to its SwipeMenuLayout root and thirty child views. Callers get one either from one of the two
 * inflate methods, both of which end in bind, or by calling bind on a view they already have. bind
 * looks up every child by id in a fixed order and builds the object only when every lookup
 * succeeds, so each public field is non-null. The references are final and set once in the private
 * constructor.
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

public final class DisItemSinglePickLargeModeBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the very view passed to bind, cast to SwipeMenuLayout, so
   * the layout's top element must be that type.
   */
  @NonNull
  private final SwipeMenuLayout rootView;

  /**
   * Callers read this and the other child fields directly; each type is enforced only by the
   * implicit cast of findViewById's result in bind, so a layout declaring a different widget under
   * the same id throws ClassCastException there rather than failing the null check.
   */
  @NonNull
  public final TextView assistUnit;

  /**
   * Declared as CopyTextView, so the layout must use that class for R.id.barcode or the lookup in
   * bind fails with a ClassCastException.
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
   * The binding only hands out this nested list; setting its adapter and layout manager is left to
   * the code using the binding.
   */
  @NonNull
  public final RecyclerView boxGoodsDetails;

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
  public final LinearLayout llUnit;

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
  public final TextView positionStock;

  @NonNull
  public final LinearLayout positionStockLayout;

  @NonNull
  public final TextView pzwh;

  @NonNull
  public final TextView shouldPick;

  @NonNull
  public final TextView spec;

  @NonNull
  public final TextView switchPickPosition;

  @NonNull
  public final TextView tvShortage;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView unit;

  /**
   * Private so instances only come from bind, which has already checked every argument for null.
   */
  private DisItemSinglePickLargeModeBinding(@NonNull SwipeMenuLayout rootView,
      @NonNull TextView assistUnit, @NonNull CopyTextView barcode, @NonNull TextView barcodeno,
      @NonNull TextView batchId, @NonNull LinearLayout batchLayout, @NonNull CheckBox batchLock,
      @NonNull TextView batchPrefix, @NonNull RecyclerView boxGoodsDetails,
      @NonNull View boxGoodsDetailsLine, @NonNull TextView detail, @NonNull TextView factoryName,
      @NonNull TextView goodsNo, @NonNull ImageView iconMore, @NonNull ImageView image,
      @NonNull TextView lackGoodsMark, @NonNull LinearLayout llUnit, @NonNull TextView location,
      @NonNull LinearLayout mainItem, @NonNull TextView mrpStatus, @NonNull TextView name,
      @NonNull TextView picked, @NonNull TextView positionStock,
      @NonNull LinearLayout positionStockLayout, @NonNull TextView pzwh,
      @NonNull TextView shouldPick, @NonNull TextView spec, @NonNull TextView switchPickPosition,
      @NonNull TextView tvShortage, @NonNull TextView tvUnit, @NonNull TextView unit) {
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
    this.llUnit = llUnit;
    this.location = location;
    this.mainItem = mainItem;
    this.mrpStatus = mrpStatus;
    this.name = name;
    this.picked = picked;
    this.positionStock = positionStock;
    this.positionStockLayout = positionStockLayout;
    this.pzwh = pzwh;
    this.shouldPick = shouldPick;
    this.spec = spec;
    this.switchPickPosition = switchPickPosition;
    this.tvShortage = tvShortage;
    this.tvUnit = tvUnit;
    this.unit = unit;
  }

  /**
   * Narrows the interface's View return type to SwipeMenuLayout, so callers can use its own
   * methods without a cast.
   */
  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent: the root gets no parent-derived layout params and stays detached
   * until the caller adds it.
   */
  @NonNull
  public static DisItemSinglePickLargeModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemSinglePickLargeModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than the parent; a
    // non-null parent still supplies the layout params generated for the root.
    View root = inflater.inflate(R.layout.dis_item_single_pick_large_mode, parent, false);
    // When attachToParent is true, parent must be non-null because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    // Freshly inflated views go through the same bind checks as views supplied from elsewhere.
    return bind(root);
  }

  @NonNull
  public static DisItemSinglePickLargeModeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by its resource name.
    int id;
    // A break out of this labelled block skips the return and falls through to the error lines,
    // with id still holding the failed id; lookups stop at the first missing view, so only one
    // name is reported even if several are absent.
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

      id = R.id.iconMore;
      ImageView iconMore = rootView.findViewById(id);
      if (iconMore == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.lackGoodsMark;
      TextView lackGoodsMark = rootView.findViewById(id);
      if (lackGoodsMark == null) {
        break missingId;
      }

      // The resource id uses an underscore while the field is camel case, as with tv_shortage and
      // tv_unit further down.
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

      id = R.id.mainItem;
      LinearLayout mainItem = rootView.findViewById(id);
      if (mainItem == null) {
        break missingId;
      }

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

      id = R.id.positionStock;
      TextView positionStock = rootView.findViewById(id);
      if (positionStock == null) {
        break missingId;
      }

      id = R.id.positionStockLayout;
      LinearLayout positionStockLayout = rootView.findViewById(id);
      if (positionStockLayout == null) {
        break missingId;
      }

      id = R.id.pzwh;
      TextView pzwh = rootView.findViewById(id);
      if (pzwh == null) {
        break missingId;
      }

      id = R.id.shouldPick;
      TextView shouldPick = rootView.findViewById(id);
      if (shouldPick == null) {
        break missingId;
      }

      id = R.id.spec;
      TextView spec = rootView.findViewById(id);
      if (spec == null) {
        break missingId;
      }

      id = R.id.switchPickPosition;
      TextView switchPickPosition = rootView.findViewById(id);
      if (switchPickPosition == null) {
        break missingId;
      }

      id = R.id.tv_shortage;
      TextView tvShortage = rootView.findViewById(id);
      if (tvShortage == null) {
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

      // Reached only after all thirty lookups succeed; a root that is not a SwipeMenuLayout still
      // throws ClassCastException here even though every child was found.
      return new DisItemSinglePickLargeModeBinding((SwipeMenuLayout) rootView, assistUnit, barcode,
          barcodeno, batchId, batchLayout, batchLock, batchPrefix, boxGoodsDetails,
          boxGoodsDetailsLine, detail, factoryName, goodsNo, iconMore, image, lackGoodsMark, llUnit,
          location, mainItem, mrpStatus, name, picked, positionStock, positionStockLayout, pzwh,
          shouldPick, spec, switchPickPosition, tvShortage, tvUnit, unit);
    }
    // Turns the numeric id into its full resource name: if the batchLock lookup failed, id is
    // R.id.batchLock and the message ends with the package-qualified name of that entry, ending in
    // id/batchLock.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers never receive a partly filled binding; any missing view surfaces as this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
