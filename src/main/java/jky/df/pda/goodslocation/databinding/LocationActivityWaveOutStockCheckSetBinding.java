/*
 * Holds typed references to the views of the location_activity_wave_out_stock_check_set layout,
 * whose root is a ScrollView. Callers either call inflate, which builds the view tree from the
 * layout resource and hands it to bind, or call bind directly on a tree they already have. bind
 * looks up every child view by ID before it builds the object, so an instance exists only once all
 * sixteen child views were found. The root and the sixteen public fields are final, so they keep
 * pointing at the same views for the life of the binding.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zcw.togglebutton.ToggleButton;

import jky.df.pda.goodslocation.R;

public final class LocationActivityWaveOutStockCheckSetBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which returns it typed as ScrollView rather than
   * plain View.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout layoutMaterialsApply;

  @NonNull
  public final LinearLayout layoutRegisteredPackerType;

  @NonNull
  public final LinearLayout layoutRegistrationType;

  @NonNull
  public final LinearLayout layoutWeightType;

  @NonNull
  public final LinearLayout layoutWeightUnit;

  @NonNull
  public final ToggleButton registWeight;

  @NonNull
  public final ToggleButton registerMaterials;

  @NonNull
  public final ToggleButton registeredDistributor;

  @NonNull
  public final ToggleButton registeredPacker;

  @NonNull
  public final ToggleButton showMaterials;

  @NonNull
  public final TextView tvMaterialsApply;

  @NonNull
  public final TextView tvRegisteredPackerType;

  @NonNull
  public final TextView tvRegistrationType;

  @NonNull
  public final TextView tvScanMode;

  @NonNull
  public final TextView tvWeightType;

  @NonNull
  public final TextView tvWeightUnit;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * is non-null.
   */
  private LocationActivityWaveOutStockCheckSetBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout layoutMaterialsApply, @NonNull LinearLayout layoutRegisteredPackerType,
      @NonNull LinearLayout layoutRegistrationType, @NonNull LinearLayout layoutWeightType,
      @NonNull LinearLayout layoutWeightUnit, @NonNull ToggleButton registWeight,
      @NonNull ToggleButton registerMaterials, @NonNull ToggleButton registeredDistributor,
      @NonNull ToggleButton registeredPacker, @NonNull ToggleButton showMaterials,
      @NonNull TextView tvMaterialsApply, @NonNull TextView tvRegisteredPackerType,
      @NonNull TextView tvRegistrationType, @NonNull TextView tvScanMode,
      @NonNull TextView tvWeightType, @NonNull TextView tvWeightUnit) {
    this.rootView = rootView;
    this.layoutMaterialsApply = layoutMaterialsApply;
    this.layoutRegisteredPackerType = layoutRegisteredPackerType;
    this.layoutRegistrationType = layoutRegistrationType;
    this.layoutWeightType = layoutWeightType;
    this.layoutWeightUnit = layoutWeightUnit;
    this.registWeight = registWeight;
    this.registerMaterials = registerMaterials;
    this.registeredDistributor = registeredDistributor;
    this.registeredPacker = registeredPacker;
    this.showMaterials = showMaterials;
    this.tvMaterialsApply = tvMaterialsApply;
    this.tvRegisteredPackerType = tvRegisteredPackerType;
    this.tvRegistrationType = tvRegistrationType;
    this.tvScanMode = tvScanMode;
    this.tvWeightType = tvWeightType;
    this.tvWeightUnit = tvWeightUnit;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationActivityWaveOutStockCheckSetBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the tree is attached nowhere; the caller must place
    // getRoot() into a window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationActivityWaveOutStockCheckSetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot set to false even when attaching is requested, so the parent
    // still supplies layout parameters for the root. The view is then added by hand, so bind
    // receives the inflated root itself and not the parent, which LayoutInflater returns when it
    // does the attaching.
    View root = inflater.inflate(R.layout.location_activity_wave_out_stock_check_set, parent, false
        );
    // Precondition: when attachToParent is true, parent must be non-null, or addView fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationActivityWaveOutStockCheckSetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, and the first lookup that returns null
    // breaks out of this labeled block with id still holding that view's ID. For example, if
    // layout_weight_type is absent, the first three lookups succeed, id holds
    // R.id.layout_weight_type, and the exception below names that resource. Because lookups run in
    // this fixed order, only the first missing view is reported.
    missingId: {
      id = R.id.layout_materials_apply;
      // findViewById searches rootView and all its descendants, so a view may sit at any depth of
      // the tree.
      LinearLayout layoutMaterialsApply = rootView.findViewById(id);
      if (layoutMaterialsApply == null) {
        break missingId;
      }

      id = R.id.layout_registered_packer_type;
      LinearLayout layoutRegisteredPackerType = rootView.findViewById(id);
      if (layoutRegisteredPackerType == null) {
        break missingId;
      }

      id = R.id.layout_registration_type;
      LinearLayout layoutRegistrationType = rootView.findViewById(id);
      if (layoutRegistrationType == null) {
        break missingId;
      }

      id = R.id.layout_weight_type;
      LinearLayout layoutWeightType = rootView.findViewById(id);
      if (layoutWeightType == null) {
        break missingId;
      }

      id = R.id.layout_weight_unit;
      LinearLayout layoutWeightUnit = rootView.findViewById(id);
      if (layoutWeightUnit == null) {
        break missingId;
      }

      id = R.id.regist_weight;
      ToggleButton registWeight = rootView.findViewById(id);
      if (registWeight == null) {
        break missingId;
      }

      id = R.id.register_materials;
      ToggleButton registerMaterials = rootView.findViewById(id);
      if (registerMaterials == null) {
        break missingId;
      }

      id = R.id.registered_distributor;
      ToggleButton registeredDistributor = rootView.findViewById(id);
      if (registeredDistributor == null) {
        break missingId;
      }

      id = R.id.registered_packer;
      ToggleButton registeredPacker = rootView.findViewById(id);
      if (registeredPacker == null) {
        break missingId;
      }

      id = R.id.show_materials;
      ToggleButton showMaterials = rootView.findViewById(id);
      if (showMaterials == null) {
        break missingId;
      }

      id = R.id.tv_materials_apply;
      TextView tvMaterialsApply = rootView.findViewById(id);
      if (tvMaterialsApply == null) {
        break missingId;
      }

      id = R.id.tv_registered_packer_type;
      TextView tvRegisteredPackerType = rootView.findViewById(id);
      if (tvRegisteredPackerType == null) {
        break missingId;
      }

      id = R.id.tv_registration_type;
      TextView tvRegistrationType = rootView.findViewById(id);
      if (tvRegistrationType == null) {
        break missingId;
      }

      id = R.id.tv_scan_mode;
      TextView tvScanMode = rootView.findViewById(id);
      if (tvScanMode == null) {
        break missingId;
      }

      id = R.id.tv_weight_type;
      TextView tvWeightType = rootView.findViewById(id);
      if (tvWeightType == null) {
        break missingId;
      }

      id = R.id.tv_weight_unit;
      TextView tvWeightUnit = rootView.findViewById(id);
      if (tvWeightUnit == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed. The cast requires the root passed to bind
      // to be a ScrollView; any other root class makes bind throw ClassCastException here.
      return new LocationActivityWaveOutStockCheckSetBinding((ScrollView) rootView,
          layoutMaterialsApply, layoutRegisteredPackerType, layoutRegistrationType,
          layoutWeightType, layoutWeightUnit, registWeight, registerMaterials,
          registeredDistributor, registeredPacker, showMaterials, tvMaterialsApply,
          tvRegisteredPackerType, tvRegistrationType, tvScanMode, tvWeightType, tvWeightUnit);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the message shows a
    // readable view name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with an exception means bind never returns null, so callers need no null check on
    // its result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
