/*
 * Turns the location_activity_material_quantity_project_register_by_qualitative layout into a
 * typed holder of thirteen required views under a LinearLayout root. They include previous, next
 * and save buttons, an item detail text, sample count texts, and a QcResultView with its layout.
 * inflate builds the tree from the layout resource, attaches it to a parent only on request, and
 * passes the root to bind. bind searches for each child by ID in the order the fields are declared
 * and builds the instance only when all thirteen are present, so the public final fields are
 * non-null. A missing view makes it throw, naming that ID.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.mrp_material_qc.widget.QcResultView;

public final class LocationActivityMaterialQuantityProjectRegisterByQualitativeBinding implements
    ViewBinding {
  /**
   * The inflated root, returned by getRoot and filled by casting the view passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemQcDetail;

  @NonNull
  public final AppCompatButton next;

  @NonNull
  public final AppCompatButton pre;

  @NonNull
  public final TextView projectName;

  /**
   * The view with ID qcResultView in the layout must be a QcResultView or a subclass. Otherwise
   * the assignment from findViewById in bind throws ClassCastException.
   */
  @NonNull
  public final QcResultView qcResultView;

  @NonNull
  public final LinearLayout qcResultViewLayout;

  @NonNull
  public final TextView qcSampleType;

  @NonNull
  public final TextView sampleName;

  @NonNull
  public final TextView samplePassQty;

  @NonNull
  public final LinearLayout samplePlanLayout;

  @NonNull
  public final TextView sampleQty;

  @NonNull
  public final TextView sampleUnpassQty;

  @NonNull
  public final AppCompatButton save;

  private LocationActivityMaterialQuantityProjectRegisterByQualitativeBinding(
      @NonNull LinearLayout rootView, @NonNull TextView itemQcDetail,
      @NonNull AppCompatButton next, @NonNull AppCompatButton pre, @NonNull TextView projectName,
      @NonNull QcResultView qcResultView, @NonNull LinearLayout qcResultViewLayout,
      @NonNull TextView qcSampleType, @NonNull TextView sampleName,
      @NonNull TextView samplePassQty, @NonNull LinearLayout samplePlanLayout,
      @NonNull TextView sampleQty, @NonNull TextView sampleUnpassQty, @NonNull AppCompatButton save) {
    this.rootView = rootView;
    this.itemQcDetail = itemQcDetail;
    this.next = next;
    this.pre = pre;
    this.projectName = projectName;
    this.qcResultView = qcResultView;
    this.qcResultViewLayout = qcResultViewLayout;
    this.qcSampleType = qcSampleType;
    this.sampleName = sampleName;
    this.samplePassQty = samplePassQty;
    this.samplePlanLayout = samplePlanLayout;
    this.sampleQty = sampleQty;
    this.sampleUnpassQty = sampleUnpassQty;
    this.save = save;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationActivityMaterialQuantityProjectRegisterByQualitativeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationActivityMaterialQuantityProjectRegisterByQualitativeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attaching off so it can provide layout params for the root.
    // Attaching is done by addView below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.location_activity_material_quantity_project_register_by_qualitative, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationActivityMaterialQuantityProjectRegisterByQualitativeBinding bind(
      @NonNull View rootView) {
    // Look up each required view in turn; the first missing one is reported by its ID.
    int id;
    // The first null lookup breaks out, and later views are not searched. With itemQcDetail and
    // save both absent, only itemQcDetail is reported.
    missingId: {
      id = R.id.itemQcDetail;
      TextView itemQcDetail = rootView.findViewById(id);
      if (itemQcDetail == null) {
        break missingId;
      }

      id = R.id.next;
      AppCompatButton next = rootView.findViewById(id);
      if (next == null) {
        break missingId;
      }

      id = R.id.pre;
      AppCompatButton pre = rootView.findViewById(id);
      if (pre == null) {
        break missingId;
      }

      id = R.id.projectName;
      TextView projectName = rootView.findViewById(id);
      if (projectName == null) {
        break missingId;
      }

      id = R.id.qcResultView;
      QcResultView qcResultView = rootView.findViewById(id);
      if (qcResultView == null) {
        break missingId;
      }

      id = R.id.qcResultViewLayout;
      LinearLayout qcResultViewLayout = rootView.findViewById(id);
      if (qcResultViewLayout == null) {
        break missingId;
      }

      id = R.id.qcSampleType;
      TextView qcSampleType = rootView.findViewById(id);
      if (qcSampleType == null) {
        break missingId;
      }

      id = R.id.sampleName;
      TextView sampleName = rootView.findViewById(id);
      if (sampleName == null) {
        break missingId;
      }

      id = R.id.samplePassQty;
      TextView samplePassQty = rootView.findViewById(id);
      if (samplePassQty == null) {
        break missingId;
      }

      id = R.id.samplePlanLayout;
      LinearLayout samplePlanLayout = rootView.findViewById(id);
      if (samplePlanLayout == null) {
        break missingId;
      }

      id = R.id.sampleQty;
      TextView sampleQty = rootView.findViewById(id);
      if (sampleQty == null) {
        break missingId;
      }

      id = R.id.sampleUnpassQty;
      TextView sampleUnpassQty = rootView.findViewById(id);
      if (sampleUnpassQty == null) {
        break missingId;
      }

      id = R.id.save;
      AppCompatButton save = rootView.findViewById(id);
      if (save == null) {
        break missingId;
      }

      // Reached only when every lookup found its view. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new LocationActivityMaterialQuantityProjectRegisterByQualitativeBinding(
          (LinearLayout) rootView, itemQcDetail, next, pre, projectName, qcResultView,
          qcResultViewLayout, qcSampleType, sampleName, samplePassQty, samplePlanLayout, sampleQty,
          sampleUnpassQty, save);
    }
    // Only a break leads here, so id still holds the failing ID. getResourceName turns it into a
    // package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
