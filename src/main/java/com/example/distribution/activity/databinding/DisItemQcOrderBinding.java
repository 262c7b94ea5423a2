/*
 * Wraps the views of the dis_item_qc_order layout in typed final fields, including a CheckBox and
 * two ImageViews alongside TextViews and LinearLayouts. inflate builds the view tree and passes
 * its root to bind. bind looks up each child by id in a fixed order and stops at the first null,
 * throwing with that id's resource name; otherwise it passes every view to the private
 * constructor. A returned instance therefore has every field non-null, and it never changes them
 * afterwards.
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
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.CopyTextView;

public final class DisItemQcOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CopyTextView barcode;

  @NonNull
  public final TextView batchId;

  @NonNull
  public final LinearLayout batchLayout;

  @NonNull
  public final CheckBox batchLock;

  @NonNull
  public final TextView chooseDefectivePosi;

  @NonNull
  public final TextView defectivePosition;

  @NonNull
  public final LinearLayout defectivePositionLayout;

  @NonNull
  public final TextView goodsNo;

  @NonNull
  public final TextView goodsPosition;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView ivPositionType;

  @NonNull
  public final LinearLayout llUnit;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView qcNg;

  @NonNull
  public final TextView qcOk;

  @NonNull
  public final TextView qcPercent;

  @NonNull
  public final TextView snFlag;

  @NonNull
  public final TextView spec;

  @NonNull
  public final TextView tvSelectUnit;

  @NonNull
  public final TextView unit;

  /**
   * Only bind calls this, after checking each view for null; it stores the references without
   * further work.
   */
  private DisItemQcOrderBinding(@NonNull LinearLayout rootView, @NonNull CopyTextView barcode,
      @NonNull TextView batchId, @NonNull LinearLayout batchLayout, @NonNull CheckBox batchLock,
      @NonNull TextView chooseDefectivePosi, @NonNull TextView defectivePosition,
      @NonNull LinearLayout defectivePositionLayout, @NonNull TextView goodsNo,
      @NonNull TextView goodsPosition, @NonNull ImageView image, @NonNull ImageView ivPositionType,
      @NonNull LinearLayout llUnit, @NonNull TextView name, @NonNull TextView qcNg,
      @NonNull TextView qcOk, @NonNull TextView qcPercent, @NonNull TextView snFlag,
      @NonNull TextView spec, @NonNull TextView tvSelectUnit, @NonNull TextView unit) {
    this.rootView = rootView;
    this.barcode = barcode;
    this.batchId = batchId;
    this.batchLayout = batchLayout;
    this.batchLock = batchLock;
    this.chooseDefectivePosi = chooseDefectivePosi;
    this.defectivePosition = defectivePosition;
    this.defectivePositionLayout = defectivePositionLayout;
    this.goodsNo = goodsNo;
    this.goodsPosition = goodsPosition;
    this.image = image;
    this.ivPositionType = ivPositionType;
    this.llUnit = llUnit;
    this.name = name;
    this.qcNg = qcNg;
    this.qcOk = qcOk;
    this.qcPercent = qcPercent;
    this.snFlag = snFlag;
    this.spec = spec;
    this.tvSelectUnit = tvSelectUnit;
    this.unit = unit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisItemQcOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout_ attributes on the layout's root element have no container to
    // be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisItemQcOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. With true it would return the parent
    // instead of the layout root, and bind would then search and cast the wrong view. The parent
    // still supplies layout params for the root.
    View root = inflater.inflate(R.layout.dis_item_qc_order, parent, false);
    // Needs a non-null parent when true, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisItemQcOrderBinding bind(@NonNull View rootView) {
    // Records the id of the current lookup so that, after a break, the failing id is still known.
    int id;
    missingId: {
      id = R.id.barcode;
      // The cast throws ClassCastException if the view found for this id is not a CopyTextView.
      CopyTextView barcode = (CopyTextView) rootView.findViewById(id);
      if (barcode == null) {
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
      // Typed as CheckBox, so a view with this id of any other class fails the cast here, before
      // the null check.
      CheckBox batchLock = (CheckBox) rootView.findViewById(id);
      if (batchLock == null) {
        break missingId;
      }

      id = R.id.chooseDefectivePosi;
      TextView chooseDefectivePosi = (TextView) rootView.findViewById(id);
      if (chooseDefectivePosi == null) {
        break missingId;
      }

      id = R.id.defectivePosition;
      TextView defectivePosition = (TextView) rootView.findViewById(id);
      if (defectivePosition == null) {
        break missingId;
      }

      id = R.id.defectivePositionLayout;
      LinearLayout defectivePositionLayout = (LinearLayout) rootView.findViewById(id);
      if (defectivePositionLayout == null) {
        break missingId;
      }

      id = R.id.goodsNo;
      TextView goodsNo = (TextView) rootView.findViewById(id);
      if (goodsNo == null) {
        break missingId;
      }

      id = R.id.goodsPosition;
      TextView goodsPosition = (TextView) rootView.findViewById(id);
      if (goodsPosition == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = (ImageView) rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.iv_position_type;
      ImageView ivPositionType = (ImageView) rootView.findViewById(id);
      if (ivPositionType == null) {
        break missingId;
      }

      id = R.id.ll_unit;
      LinearLayout llUnit = (LinearLayout) rootView.findViewById(id);
      if (llUnit == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.qcNg;
      TextView qcNg = (TextView) rootView.findViewById(id);
      if (qcNg == null) {
        break missingId;
      }

      id = R.id.qcOk;
      TextView qcOk = (TextView) rootView.findViewById(id);
      if (qcOk == null) {
        break missingId;
      }

      id = R.id.qcPercent;
      TextView qcPercent = (TextView) rootView.findViewById(id);
      if (qcPercent == null) {
        break missingId;
      }

      id = R.id.snFlag;
      TextView snFlag = (TextView) rootView.findViewById(id);
      if (snFlag == null) {
        break missingId;
      }

      id = R.id.spec;
      TextView spec = (TextView) rootView.findViewById(id);
      if (spec == null) {
        break missingId;
      }

      id = R.id.tv_select_unit;
      TextView tvSelectUnit = (TextView) rootView.findViewById(id);
      if (tvSelectUnit == null) {
        break missingId;
      }

      id = R.id.unit;
      TextView unit = (TextView) rootView.findViewById(id);
      if (unit == null) {
        break missingId;
      }

      // Runs only when all twenty lookups found a view. The arguments go in constructor order;
      // swapping two of the same type would compile but bind the wrong views.
      return new DisItemQcOrderBinding((LinearLayout) rootView, barcode, batchId, batchLayout,
          batchLock, chooseDefectivePosi, defectivePosition, defectivePositionLayout, goodsNo,
          goodsPosition, image, ivPositionType, llUnit, name, qcNg, qcOk, qcPercent, snFlag, spec,
          tvSelectUnit, unit);
    }
    // Only reached through a break. For example, if qcOk is missing, the lookups from barcode to
    // qcNg succeed, id holds R.id.qcOk, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is returned; only the first missing id in lookup order is reported, even
    // if later ones are also absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
