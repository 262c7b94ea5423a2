/*
 * Turns the qualitative quality-project register layout into a typed holder of fourteen required
 * views under a LinearLayout root. They include previous, next and save buttons, sample count
 * texts, a QcResultView with its layout, a list and an add-defect text. inflate builds the tree
 * from the layout resource, attaches it to a parent only on request, and passes the root to bind.
 * bind looks each child up by ID in a fixed order and builds the instance only when all fourteen
 * are present, so callers can use the public final fields without null checks. A missing view
 * makes it throw, naming that view's ID.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.mrp_material_qc.widget.QcResultView;

public final class LocationActivityMaterialQualityProjectRegisterByQualitativeBinding implements
    ViewBinding {
  /**
   * The inflated root, exposed through getRoot. bind fills it by casting the given view to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton next;

  @NonNull
  public final AppCompatButton pre;

  @NonNull
  public final TextView projectName;

  /**
   * Declared with the QcResultView type, so the view with ID qcResultView in the layout must be
   * that class or a subclass. Otherwise the generic result of findViewById fails its cast on
   * assignment in bind.
   */
  @NonNull
  public final QcResultView qcResultView;

  @NonNull
  public final LinearLayout qcResultViewLayout;

  @NonNull
  public final TextView qcSampleType;

  @NonNull
  public final RecyclerView recyclerView;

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

  @NonNull
  public final TextView tvAddDefect;

  private LocationActivityMaterialQualityProjectRegisterByQualitativeBinding(
      @NonNull LinearLayout rootView, @NonNull AppCompatButton next, @NonNull AppCompatButton pre,
      @NonNull TextView projectName, @NonNull QcResultView qcResultView,
      @NonNull LinearLayout qcResultViewLayout, @NonNull TextView qcSampleType,
      @NonNull RecyclerView recyclerView, @NonNull TextView sampleName,
      @NonNull TextView samplePassQty, @NonNull LinearLayout samplePlanLayout,
      @NonNull TextView sampleQty, @NonNull TextView sampleUnpassQty, @NonNull AppCompatButton save,
      @NonNull TextView tvAddDefect) {
    this.rootView = rootView;
    this.next = next;
    this.pre = pre;
    this.projectName = projectName;
    this.qcResultView = qcResultView;
    this.qcResultViewLayout = qcResultViewLayout;
    this.qcSampleType = qcSampleType;
    this.recyclerView = recyclerView;
    this.sampleName = sampleName;
    this.samplePassQty = samplePassQty;
    this.samplePlanLayout = samplePlanLayout;
    this.sampleQty = sampleQty;
    this.sampleUnpassQty = sampleUnpassQty;
    this.save = save;
    this.tvAddDefect = tvAddDefect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationActivityMaterialQualityProjectRegisterByQualitativeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationActivityMaterialQualityProjectRegisterByQualitativeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but with attaching off lets the parent shape the root's layout
    // params. The addView call below attaches instead, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.location_activity_material_quality_project_register_by_qualitative, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationActivityMaterialQualityProjectRegisterByQualitativeBinding bind(
      @NonNull View rootView) {
    // Look up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Lookups run in field order and stop at the first null. If pre and save are both missing,
    // only pre is reported.
    missingId: {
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

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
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

      id = R.id.tv_add_defect;
      TextView tvAddDefect = rootView.findViewById(id);
      if (tvAddDefect == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed. A root that is not a LinearLayout fails
      // the cast with ClassCastException.
      return new LocationActivityMaterialQualityProjectRegisterByQualitativeBinding(
          (LinearLayout) rootView, next, pre, projectName, qcResultView, qcResultViewLayout,
          qcSampleType, recyclerView, sampleName, samplePassQty, samplePlanLayout, sampleQty,
          sampleUnpassQty, save, tvAddDefect);
    }
    // Only a break gets here, so id is the ID whose lookup returned null. getResourceName gives
    // its package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
