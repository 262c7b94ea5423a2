/*
 * Gives typed references to the views of the material QC layout, whose root is a RelativeLayout.
 * The inflate overloads create the view tree and pass its root to bind. bind finds each child by
 * resource ID and either builds the holder or throws. The private constructor only stores what
 * bind found. getRoot returns the tree's root, while the public fields give direct access to its
 * children; the holder keeps no other state and updates no views.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.mrp_material_qc.widget.QcResultView;
import jky.df.pda.goodslocation.mrp_material_qc.widget.QcUnPassProcessView;

/**
 * A view binding class for the {@code location_activity_mrp_material_qc_without_items}
 * layout resource file.
 */
public final class LocationActivityMrpMaterialQcWithoutItemsBinding implements ViewBinding {
  /**
   * Root of the bound tree, set only from the view handed to bind, so getRoot returns exactly that
   * object.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public field below is final and set once from a lookup that was checked for null, so
   * none of them is null on a built instance.
   */
  @NonNull
  public final TextView detectionQty;

  @NonNull
  public final RadioGroup detectionType;

  @NonNull
  public final RadioButton detectionTypeAll;

  @NonNull
  public final RadioButton detectionTypePart;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final TextView goodsNo;

  @NonNull
  public final TextView goodsSpec;

  @NonNull
  public final TextView passQty;

  @NonNull
  public final LinearLayout passQtyLayout;

  @NonNull
  public final TextView qcOperator;

  /**
   * bind casts the found view to this custom widget class, so the layout must declare this class
   * or a subclass under that ID.
   */
  @NonNull
  public final QcResultView qcResultView;

  @NonNull
  public final LinearLayout qcUnPassProcessLayout;

  @NonNull
  public final QcUnPassProcessView qcUnPassProcessView;

  @NonNull
  public final TextView sampleName;

  @NonNull
  public final TextView samplePassQty;

  @NonNull
  public final LinearLayout samplePlanLayout;

  @NonNull
  public final TextView sampleQty;

  @NonNull
  public final TextView sampleUnPassQty;

  @NonNull
  public final Button save;

  @NonNull
  public final TextView unPassQty;

  @NonNull
  public final LinearLayout unPassQtyLayout;

  /**
   * Private, so instances come only from bind. The references are stored as given, in the order
   * the fields are declared, without further checks.
   */
  private LocationActivityMrpMaterialQcWithoutItemsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView detectionQty, @NonNull RadioGroup detectionType,
      @NonNull RadioButton detectionTypeAll, @NonNull RadioButton detectionTypePart,
      @NonNull TextView goodsName, @NonNull TextView goodsNo, @NonNull TextView goodsSpec,
      @NonNull TextView passQty, @NonNull LinearLayout passQtyLayout,
      @NonNull TextView qcOperator, @NonNull QcResultView qcResultView,
      @NonNull LinearLayout qcUnPassProcessLayout, @NonNull QcUnPassProcessView qcUnPassProcessView,
      @NonNull TextView sampleName, @NonNull TextView samplePassQty,
      @NonNull LinearLayout samplePlanLayout, @NonNull TextView sampleQty,
      @NonNull TextView sampleUnPassQty, @NonNull Button save, @NonNull TextView unPassQty,
      @NonNull LinearLayout unPassQtyLayout) {
    this.rootView = rootView;
    this.detectionQty = detectionQty;
    this.detectionType = detectionType;
    this.detectionTypeAll = detectionTypeAll;
    this.detectionTypePart = detectionTypePart;
    this.goodsName = goodsName;
    this.goodsNo = goodsNo;
    this.goodsSpec = goodsSpec;
    this.passQty = passQty;
    this.passQtyLayout = passQtyLayout;
    this.qcOperator = qcOperator;
    this.qcResultView = qcResultView;
    this.qcUnPassProcessLayout = qcUnPassProcessLayout;
    this.qcUnPassProcessView = qcUnPassProcessView;
    this.sampleName = sampleName;
    this.samplePassQty = samplePassQty;
    this.samplePlanLayout = samplePlanLayout;
    this.sampleQty = sampleQty;
    this.sampleUnPassQty = sampleUnPassQty;
    this.save = save;
    this.unPassQty = unPassQty;
    this.unPassQtyLayout = unPassQtyLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static LocationActivityMrpMaterialQcWithoutItemsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationActivityMrpMaterialQcWithoutItemsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned root is the new layout itself. Passing
    // parent still lets the inflater build layout parameters suited to that parent's type.
    View root = inflater.inflate(R.layout.location_activity_mrp_material_qc_without_items, parent, false);
    // When attaching is requested, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so if a view is missing the exception is thrown with
    // the root already added to parent.
    return bind(root);
  }

  /**
   * Can also bind a tree inflated elsewhere. findViewById searches the given view and its
   * descendants, so that tree must contain every ID looked up below.
   */
  @NonNull
  public static LocationActivityMrpMaterialQcWithoutItemsBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing ends in an exception naming its ID.
    int id;
    // The labelled block gives a single failure exit. Each break leaves id holding the lookup that
    // failed, and the end of the block returns, so the code after it runs only after a break.
    missingId: {
      // Lookups run in field declaration order, so when several views are absent only the first is
      // reported. For example, if both goodsName and save are missing, the message names
      // goodsName.
      id = R.id.detectionQty;
      TextView detectionQty = (TextView) rootView.findViewById(id);
      if (detectionQty == null) {
        break missingId;
      }

      id = R.id.detectionType;
      RadioGroup detectionType = (RadioGroup) rootView.findViewById(id);
      if (detectionType == null) {
        break missingId;
      }

      id = R.id.detectionTypeAll;
      RadioButton detectionTypeAll = (RadioButton) rootView.findViewById(id);
      if (detectionTypeAll == null) {
        break missingId;
      }

      id = R.id.detectionTypePart;
      RadioButton detectionTypePart = (RadioButton) rootView.findViewById(id);
      if (detectionTypePart == null) {
        break missingId;
      }

      id = R.id.goodsName;
      TextView goodsName = (TextView) rootView.findViewById(id);
      if (goodsName == null) {
        break missingId;
      }

      id = R.id.goodsNo;
      TextView goodsNo = (TextView) rootView.findViewById(id);
      if (goodsNo == null) {
        break missingId;
      }

      id = R.id.goodsSpec;
      TextView goodsSpec = (TextView) rootView.findViewById(id);
      if (goodsSpec == null) {
        break missingId;
      }

      id = R.id.passQty;
      TextView passQty = (TextView) rootView.findViewById(id);
      if (passQty == null) {
        break missingId;
      }

      id = R.id.passQtyLayout;
      LinearLayout passQtyLayout = (LinearLayout) rootView.findViewById(id);
      if (passQtyLayout == null) {
        break missingId;
      }

      id = R.id.qcOperator;
      TextView qcOperator = (TextView) rootView.findViewById(id);
      if (qcOperator == null) {
        break missingId;
      }

      id = R.id.qcResultView;
      // The cast runs before the null check. A view that has this ID but a different class
      // therefore fails with ClassCastException, not with the missing-view message.
      QcResultView qcResultView = (QcResultView) rootView.findViewById(id);
      if (qcResultView == null) {
        break missingId;
      }

      id = R.id.qcUnPassProcessLayout;
      LinearLayout qcUnPassProcessLayout = (LinearLayout) rootView.findViewById(id);
      if (qcUnPassProcessLayout == null) {
        break missingId;
      }

      id = R.id.qcUnPassProcessView;
      QcUnPassProcessView qcUnPassProcessView = (QcUnPassProcessView) rootView.findViewById(id);
      if (qcUnPassProcessView == null) {
        break missingId;
      }

      id = R.id.sampleName;
      TextView sampleName = (TextView) rootView.findViewById(id);
      if (sampleName == null) {
        break missingId;
      }

      id = R.id.samplePassQty;
      TextView samplePassQty = (TextView) rootView.findViewById(id);
      if (samplePassQty == null) {
        break missingId;
      }

      id = R.id.samplePlanLayout;
      LinearLayout samplePlanLayout = (LinearLayout) rootView.findViewById(id);
      if (samplePlanLayout == null) {
        break missingId;
      }

      id = R.id.sampleQty;
      TextView sampleQty = (TextView) rootView.findViewById(id);
      if (sampleQty == null) {
        break missingId;
      }

      id = R.id.sampleUnPassQty;
      TextView sampleUnPassQty = (TextView) rootView.findViewById(id);
      if (sampleUnPassQty == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = (Button) rootView.findViewById(id);
      if (save == null) {
        break missingId;
      }

      id = R.id.unPassQty;
      TextView unPassQty = (TextView) rootView.findViewById(id);
      if (unPassQty == null) {
        break missingId;
      }

      id = R.id.unPassQtyLayout;
      LinearLayout unPassQtyLayout = (LinearLayout) rootView.findViewById(id);
      if (unPassQtyLayout == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after every child lookup has succeeded. A root of
      // any other class throws ClassCastException here.
      return new LocationActivityMrpMaterialQcWithoutItemsBinding((RelativeLayout) rootView,
          detectionQty, detectionType, detectionTypeAll, detectionTypePart, goodsName, goodsNo,
          goodsSpec, passQty, passQtyLayout, qcOperator, qcResultView, qcUnPassProcessLayout,
          qcUnPassProcessView, sampleName, samplePassQty, samplePlanLayout, sampleQty,
          sampleUnPassQty, save, unPassQty, unPassQtyLayout);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form, so the message identifies the view, for example ending in id/save
    // when the save button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
