/*
 * Wraps one inflated copy of the dis_item_do_summary_return_to_w_by_posi layout and exposes its
 * child views as final fields, so callers can read them without repeated findViewById lookups.
 * Both inflate overloads end in bind, which looks up every child by ID in a fixed order and passes
 * the results to the private constructor. Any missing ID stops the lookups with a
 * NullPointerException that names that ID. The layout's root must be a LinearLayout, because bind
 * casts it and also stores it a second time as layout_2. Once built, the object holds no other
 * state and its fields never change.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;
import com.example.distribution.widget.PaneDistView;
import com.example.distribution.widget.TextDistView;

import df.jky.pda.common.widget.CopyTextView;

public final class DisItemDoSummaryReturnToWByPosiBinding implements ViewBinding {
  /**
   * The inflated layout's top view; getRoot returns it, and layout_2 points at the same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView assistUnit;

  @NonNull
  public final CopyTextView barcode;

  @NonNull
  public final RecyclerView batches;

  @NonNull
  public final TextView choosedCount;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView factoryName;

  @NonNull
  public final TextView goodsAttr;

  @NonNull
  public final LinearLayout goodsAttrLayout;

  @NonNull
  public final TextView goodsNo;

  @NonNull
  public final ImageView image;

  /**
   * Not looked up by ID: bind assigns the root view itself here, so this field and getRoot() are
   * the same LinearLayout.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final LinearLayout llStorageUnit;

  @NonNull
  public final LinearLayout llUnit;

  @NonNull
  public final TextView name;

  @NonNull
  public final PaneDistView paneDistView;

  @NonNull
  public final TextView pzwh;

  @NonNull
  public final FrameLayout rlLayout;

  @NonNull
  public final TextView shouldPick;

  @NonNull
  public final TextView shouldPickSplit;

  @NonNull
  public final TextView snFlag;

  @NonNull
  public final TextView spec;

  @NonNull
  public final LinearLayout textDistLayout;

  @NonNull
  public final TextDistView textDistView;

  @NonNull
  public final TextView tvCertified;

  @NonNull
  public final TextView tvDistribution;

  @NonNull
  public final TextView tvSelectUnit;

  @NonNull
  public final TextView tvStorageUnit;

  @NonNull
  public final TextView unit;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each argument is non-null
   * and the fields simply store them.
   */
  private DisItemDoSummaryReturnToWByPosiBinding(@NonNull LinearLayout rootView,
      @NonNull TextView assistUnit, @NonNull CopyTextView barcode,
      @NonNull RecyclerView batches, @NonNull TextView choosedCount, @NonNull View divider,
      @NonNull TextView factoryName, @NonNull TextView goodsAttr,
      @NonNull LinearLayout goodsAttrLayout, @NonNull TextView goodsNo, @NonNull ImageView image,
      @NonNull LinearLayout layout_2, @NonNull LinearLayout llStorageUnit,
      @NonNull LinearLayout llUnit, @NonNull TextView name, @NonNull PaneDistView paneDistView,
      @NonNull TextView pzwh, @NonNull FrameLayout rlLayout, @NonNull TextView shouldPick,
      @NonNull TextView shouldPickSplit, @NonNull TextView snFlag, @NonNull TextView spec,
      @NonNull LinearLayout textDistLayout, @NonNull TextDistView textDistView,
      @NonNull TextView tvCertified, @NonNull TextView tvDistribution,
      @NonNull TextView tvSelectUnit, @NonNull TextView tvStorageUnit, @NonNull TextView unit) {
    this.rootView = rootView;
    this.assistUnit = assistUnit;
    this.barcode = barcode;
    this.batches = batches;
    this.choosedCount = choosedCount;
    this.divider = divider;
    this.factoryName = factoryName;
    this.goodsAttr = goodsAttr;
    this.goodsAttrLayout = goodsAttrLayout;
    this.goodsNo = goodsNo;
    this.image = image;
    this.layout_2 = layout_2;
    this.llStorageUnit = llStorageUnit;
    this.llUnit = llUnit;
    this.name = name;
    this.paneDistView = paneDistView;
    this.pzwh = pzwh;
    this.rlLayout = rlLayout;
    this.shouldPick = shouldPick;
    this.shouldPickSplit = shouldPickSplit;
    this.snFlag = snFlag;
    this.spec = spec;
    this.textDistLayout = textDistLayout;
    this.textDistView = textDistView;
    this.tvCertified = tvCertified;
    this.tvDistribution = tvDistribution;
    this.tvSelectUnit = tvSelectUnit;
    this.tvStorageUnit = tvStorageUnit;
    this.unit = unit;
  }

  /**
   * Returns the top view of the row, which is the view a caller adds to its own hierarchy.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build LayoutParams from, so the root's
   * layout_ attributes from XML are not applied until something adds the view to a parent.
   */
  @NonNull
  public static DisItemDoSummaryReturnToWByPosiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemDoSummaryReturnToWByPosiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater uses parent only to create matching LayoutParams;
    // attaching is done by the addView below, which means an attachToParent of true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dis_item_do_summary_return_to_w_by_posi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds each required child under rootView and builds the binding; rootView must be a
   * LinearLayout that holds views with all these IDs and matching types, or a lookup ends the
   * method or a cast throws ClassCastException.
   */
  @NonNull
  public static DisItemDoSummaryReturnToWByPosiBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its ID in "id".
    int id;
    // Each step sets id before its lookup, so when a lookup returns null the break leaves id
    // holding that view's ID; the only normal exit from the block is the return below. For
    // example, if the layout lacked pzwh, the checks from assistUnit through paneDistView pass, id
    // is set to R.id.pzwh, the lookup returns null, and control jumps to the error lines with that
    // ID.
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

      id = R.id.batches;
      RecyclerView batches = rootView.findViewById(id);
      if (batches == null) {
        break missingId;
      }

      id = R.id.choosedCount;
      TextView choosedCount = rootView.findViewById(id);
      if (choosedCount == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.factoryName;
      TextView factoryName = rootView.findViewById(id);
      if (factoryName == null) {
        break missingId;
      }

      id = R.id.goodsAttr;
      TextView goodsAttr = rootView.findViewById(id);
      if (goodsAttr == null) {
        break missingId;
      }

      id = R.id.goodsAttrLayout;
      LinearLayout goodsAttrLayout = rootView.findViewById(id);
      if (goodsAttrLayout == null) {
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

      // The root is reused rather than searched for, so id is left unchanged and this step cannot
      // break out; a root that is not a LinearLayout throws ClassCastException here.
      LinearLayout layout_2 = (LinearLayout) rootView;

      id = R.id.ll_storage_unit;
      LinearLayout llStorageUnit = rootView.findViewById(id);
      if (llStorageUnit == null) {
        break missingId;
      }

      id = R.id.ll_unit;
      LinearLayout llUnit = rootView.findViewById(id);
      if (llUnit == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.paneDistView;
      PaneDistView paneDistView = rootView.findViewById(id);
      if (paneDistView == null) {
        break missingId;
      }

      id = R.id.pzwh;
      TextView pzwh = rootView.findViewById(id);
      if (pzwh == null) {
        break missingId;
      }

      id = R.id.rl_layout;
      FrameLayout rlLayout = rootView.findViewById(id);
      if (rlLayout == null) {
        break missingId;
      }

      id = R.id.shouldPick;
      TextView shouldPick = rootView.findViewById(id);
      if (shouldPick == null) {
        break missingId;
      }

      id = R.id.shouldPickSplit;
      TextView shouldPickSplit = rootView.findViewById(id);
      if (shouldPickSplit == null) {
        break missingId;
      }

      id = R.id.snFlag;
      TextView snFlag = rootView.findViewById(id);
      if (snFlag == null) {
        break missingId;
      }

      id = R.id.spec;
      TextView spec = rootView.findViewById(id);
      if (spec == null) {
        break missingId;
      }

      id = R.id.textDistLayout;
      LinearLayout textDistLayout = rootView.findViewById(id);
      if (textDistLayout == null) {
        break missingId;
      }

      id = R.id.textDistView;
      TextDistView textDistView = rootView.findViewById(id);
      if (textDistView == null) {
        break missingId;
      }

      id = R.id.tvCertified;
      TextView tvCertified = rootView.findViewById(id);
      if (tvCertified == null) {
        break missingId;
      }

      id = R.id.tv_distribution;
      TextView tvDistribution = rootView.findViewById(id);
      if (tvDistribution == null) {
        break missingId;
      }

      id = R.id.tv_select_unit;
      TextView tvSelectUnit = rootView.findViewById(id);
      if (tvSelectUnit == null) {
        break missingId;
      }

      id = R.id.tv_storage_unit;
      TextView tvStorageUnit = rootView.findViewById(id);
      if (tvStorageUnit == null) {
        break missingId;
      }

      id = R.id.unit;
      TextView unit = rootView.findViewById(id);
      if (unit == null) {
        break missingId;
      }

      // Reached only when every lookup found a view; the root is cast again to fill the rootView
      // field.
      return new DisItemDoSummaryReturnToWByPosiBinding((LinearLayout) rootView, assistUnit,
          barcode, batches, choosedCount, divider, factoryName, goodsAttr, goodsAttrLayout,
          goodsNo, image, layout_2, llStorageUnit, llUnit, name, paneDistView, pzwh, rlLayout,
          shouldPick, shouldPickSplit, snFlag, spec, textDistLayout, textDistView, tvCertified,
          tvDistribution, tvSelectUnit, tvStorageUnit, unit);
    }
    // Turns the numeric ID of the first missing view into its resource name, in package:type/entry
    // form, so the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as an unchecked NullPointerException, so a layout that no longer
    // matches this class fails at bind time rather than later, when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
