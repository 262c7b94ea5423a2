/*
 * Holds typed references to the views of the location_activity_wave_out_strore_check layout, whose
 * root is a LinearLayout. inflate builds the tree from the layout resource and passes its root to
 * bind; bind can also be called directly on a tree that is already inflated. bind looks up
 * seventeen child views by ID, stops at the first one that is absent and reports it by name, and
 * builds the binding only when all are present. Two fields use widget classes from other modules,
 * InputEditText and ProductProgressBar, so the layout must declare views of those classes under
 * the matching IDs.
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

import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.widget.InputEditText;

import jky.df.pda.goodslocation.R;

public final class LocationActivityWaveOutStroreCheckBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btConfirm;

  @NonNull
  public final RecyclerView goodsList;

  @NonNull
  public final LinearLayout layoutProgress;

  @NonNull
  public final LinearLayout layoutRegistPacker;

  @NonNull
  public final LinearLayout layoutRegistPicker;

  @NonNull
  public final LinearLayout llRecommondMaterials;

  @NonNull
  public final LinearLayout llWeight;

  @NonNull
  public final InputEditText packageWeight;

  @NonNull
  public final ProductProgressBar pbProgress;

  @NonNull
  public final TextView tvCheckCount;

  @NonNull
  public final TextView tvMaterials;

  @NonNull
  public final TextView tvOrderNo;

  @NonNull
  public final TextView tvOrderTag;

  @NonNull
  public final TextView tvRegistPacker;

  @NonNull
  public final TextView tvRegistPicker;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final TextView tvWeightUnit;

  private LocationActivityWaveOutStroreCheckBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btConfirm, @NonNull RecyclerView goodsList,
      @NonNull LinearLayout layoutProgress, @NonNull LinearLayout layoutRegistPacker,
      @NonNull LinearLayout layoutRegistPicker, @NonNull LinearLayout llRecommondMaterials,
      @NonNull LinearLayout llWeight, @NonNull InputEditText packageWeight,
      @NonNull ProductProgressBar pbProgress, @NonNull TextView tvCheckCount,
      @NonNull TextView tvMaterials, @NonNull TextView tvOrderNo, @NonNull TextView tvOrderTag,
      @NonNull TextView tvRegistPacker, @NonNull TextView tvRegistPicker, @NonNull TextView tvReset,
      @NonNull TextView tvWeightUnit) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.goodsList = goodsList;
    this.layoutProgress = layoutProgress;
    this.layoutRegistPacker = layoutRegistPacker;
    this.layoutRegistPicker = layoutRegistPicker;
    this.llRecommondMaterials = llRecommondMaterials;
    this.llWeight = llWeight;
    this.packageWeight = packageWeight;
    this.pbProgress = pbProgress;
    this.tvCheckCount = tvCheckCount;
    this.tvMaterials = tvMaterials;
    this.tvOrderNo = tvOrderNo;
    this.tvOrderTag = tvOrderTag;
    this.tvRegistPacker = tvRegistPacker;
    this.tvRegistPicker = tvRegistPicker;
    this.tvReset = tvReset;
    this.tvWeightUnit = tvWeightUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationActivityWaveOutStroreCheckBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the tree is not attached, and the root gets no layout parameters from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationActivityWaveOutStroreCheckBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: the parent, when given, only supplies layout parameters.
    // Attaching is done below so that bind gets the inflated root and not the parent.
    View root = inflater.inflate(R.layout.location_activity_wave_out_strore_check, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationActivityWaveOutStroreCheckBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path, with id holding
    // the ID that was not found. If, say, ll_weight is missing, the first six lookups pass, the
    // seventh breaks out, and the message names ll_weight.
    missingId: {
      id = R.id.bt_confirm;
      AppCompatButton btConfirm = rootView.findViewById(id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.goods_list;
      RecyclerView goodsList = rootView.findViewById(id);
      if (goodsList == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      LinearLayout layoutProgress = rootView.findViewById(id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.layout_regist_packer;
      LinearLayout layoutRegistPacker = rootView.findViewById(id);
      if (layoutRegistPacker == null) {
        break missingId;
      }

      id = R.id.layout_regist_picker;
      LinearLayout layoutRegistPicker = rootView.findViewById(id);
      if (layoutRegistPicker == null) {
        break missingId;
      }

      id = R.id.ll_recommond_materials;
      LinearLayout llRecommondMaterials = rootView.findViewById(id);
      if (llRecommondMaterials == null) {
        break missingId;
      }

      id = R.id.ll_weight;
      LinearLayout llWeight = rootView.findViewById(id);
      if (llWeight == null) {
        break missingId;
      }

      id = R.id.packageWeight;
      // findViewById is generic, so the result is cast to InputEditText at this assignment. A view
      // with this ID that is of a different class causes a ClassCastException, not a null.
      InputEditText packageWeight = rootView.findViewById(id);
      if (packageWeight == null) {
        break missingId;
      }

      id = R.id.pb_progress;
      // Same rule as above: the view under pb_progress must be a ProductProgressBar or the
      // assignment throws.
      ProductProgressBar pbProgress = rootView.findViewById(id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.tv_check_count;
      TextView tvCheckCount = rootView.findViewById(id);
      if (tvCheckCount == null) {
        break missingId;
      }

      id = R.id.tv_materials;
      TextView tvMaterials = rootView.findViewById(id);
      if (tvMaterials == null) {
        break missingId;
      }

      id = R.id.tv_order_no;
      TextView tvOrderNo = rootView.findViewById(id);
      if (tvOrderNo == null) {
        break missingId;
      }

      id = R.id.tv_order_tag;
      TextView tvOrderTag = rootView.findViewById(id);
      if (tvOrderTag == null) {
        break missingId;
      }

      id = R.id.tv_regist_packer;
      TextView tvRegistPacker = rootView.findViewById(id);
      if (tvRegistPacker == null) {
        break missingId;
      }

      id = R.id.tv_regist_picker;
      TextView tvRegistPicker = rootView.findViewById(id);
      if (tvRegistPicker == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      TextView tvReset = rootView.findViewById(id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.tv_weight_unit;
      TextView tvWeightUnit = rootView.findViewById(id);
      if (tvWeightUnit == null) {
        break missingId;
      }

      // Runs only when all seventeen views were found. The root must itself be a LinearLayout, or
      // this cast throws ClassCastException.
      return new LocationActivityWaveOutStroreCheckBinding((LinearLayout) rootView, btConfirm,
          goodsList, layoutProgress, layoutRegistPacker, layoutRegistPicker, llRecommondMaterials,
          llWeight, packageWeight, pbProgress, tvCheckCount, tvMaterials, tvOrderNo, tvOrderTag,
          tvRegistPacker, tvRegistPicker, tvReset, tvWeightUnit);
    }
    // Converts the stored numeric ID to its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
