/*
 * Wraps an inflated dis_item_single_pick_list layout, whose root is a SwipeMenuLayout, in an
 * object with one final reference per required child view, thirty in all. It has the same fields,
 * ids and lookup order as DisItemSinglePickLargeModeBinding and differs only in the layout
 * resource it inflates. Both inflate overloads funnel into bind, which finds each child by id and
 * either returns a fully populated binding or throws, naming the first view it could not find. The
 * references are fixed once the private constructor runs.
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

public final class DisItemSinglePickListBinding implements ViewBinding {
  /**
   * Holds the same object that was handed to bind, so the layout's outermost element has to be a
   * SwipeMenuLayout for the cast in bind to succeed.
   */
  @NonNull
  private final SwipeMenuLayout rootView;

  /**
   * Every child field is guaranteed non-null by bind; its declared type is only checked by the
   * cast when findViewById's result is assigned, which throws ClassCastException on a mismatch.
   */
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
   * A list nested inside the row; this class never configures it, so any adapter or layout manager
   * must be set by the code using the binding.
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
   * Reachable only from bind, after every view has been located, so no argument arrives null.
   */
  private DisItemSinglePickListBinding(@NonNull SwipeMenuLayout rootView,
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
   * Narrows the interface's View return type to SwipeMenuLayout, letting callers use its own
   * methods without a cast.
   */
  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent, so the inflated root is returned detached and without parent-derived
   * layout params.
   */
  @NonNull
  public static DisItemSinglePickListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemSinglePickListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root; when a parent is given it
    // still supplies the layout params, and attachment is done by hand below.
    View root = inflater.inflate(R.layout.dis_item_single_pick_list, parent, false);
    if (attachToParent) {
      // Dereferences parent, so callers passing attachToParent true must also pass a non-null
      // parent.
      parent.addView(root);
    }
    // Freshly inflated and caller-supplied views pass through the same lookup and null checks.
    return bind(root);
  }

  @NonNull
  public static DisItemSinglePickListBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by its resource name.
    int id;
    // Breaking from this label jumps past the return to the error lines, with id left at the
    // lookup that failed; for example, a layout lacking both picked and spec reports only picked,
    // since picked is looked up first.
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

      // Resource ids here and at tv_shortage and tv_unit use underscores; the matching fields use
      // camel case.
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

      // All thirty children were found to get here; the root cast is the last check and throws
      // ClassCastException if the layout's root is not a SwipeMenuLayout.
      return new DisItemSinglePickListBinding((SwipeMenuLayout) rootView, assistUnit, barcode,
          barcodeno, batchId, batchLayout, batchLock, batchPrefix, boxGoodsDetails,
          boxGoodsDetailsLine, detail, factoryName, goodsNo, iconMore, image, lackGoodsMark, llUnit,
          location, mainItem, mrpStatus, name, picked, positionStock, positionStockLayout, pzwh,
          shouldPick, spec, switchPickPosition, tvShortage, tvUnit, unit);
    }
    // Turns the failed numeric id back into its package-qualified resource name, so the message
    // names the view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // No partly built binding ever escapes; a missing view always ends in this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
