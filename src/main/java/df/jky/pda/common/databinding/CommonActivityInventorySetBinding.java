/*
 * Binds the common_activity_inventory_set layout, rooted at a LinearLayout, to typed references.
 * These are three toggle buttons, one text view and three linear layouts. inflate builds the
 * layout and hands its root to bind, and bind can also be used on a root that already holds the
 * layout. bind finds the seven children by id in a fixed order and either returns a binding
 * holding all of them or throws naming the first id that found no view. Every field is final and
 * set once by the private constructor, and getRoot returns the view to show.
 */
package df.jky.pda.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.common.R;

public final class CommonActivityInventorySetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToggleButton btnChangePosition;

  @NonNull
  public final ToggleButton btnGoodsRemarks;

  @NonNull
  public final ToggleButton btnMultiPersonInventory;

  @NonNull
  public final TextView inventoryType;

  @NonNull
  public final LinearLayout layoutChangePosition;

  @NonNull
  public final LinearLayout layoutInventoryMode;

  @NonNull
  public final LinearLayout layoutMultiPersonInventory;

  /**
   * Private so that every instance comes from bind, which has already checked each argument for
   * null.
   */
  private CommonActivityInventorySetBinding(@NonNull LinearLayout rootView,
      @NonNull ToggleButton btnChangePosition, @NonNull ToggleButton btnGoodsRemarks,
      @NonNull ToggleButton btnMultiPersonInventory, @NonNull TextView inventoryType,
      @NonNull LinearLayout layoutChangePosition, @NonNull LinearLayout layoutInventoryMode,
      @NonNull LinearLayout layoutMultiPersonInventory) {
    this.rootView = rootView;
    this.btnChangePosition = btnChangePosition;
    this.btnGoodsRemarks = btnGoodsRemarks;
    this.btnMultiPersonInventory = btnMultiPersonInventory;
    this.inventoryType = inventoryType;
    this.layoutChangePosition = layoutChangePosition;
    this.layoutInventoryMode = layoutInventoryMode;
    this.layoutMultiPersonInventory = layoutMultiPersonInventory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonActivityInventorySetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied, so the caller supplies layout
    // params when adding the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonActivityInventorySetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; parent, if given, still
    // supplies layout params before the manual addView.
    View root = inflater.inflate(R.layout.common_activity_inventory_set, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonActivityInventorySetBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Each lookup first stores its id, so the break leaves id set to the missing view; e.g. with
    // layout_change_position and layout_multi_person_inventory both absent, only
    // layout_change_position is named.
    missingId: {
      id = R.id.btn_change_position;
      ToggleButton btnChangePosition = (ToggleButton) rootView.findViewById(id);
      if (btnChangePosition == null) {
        break missingId;
      }

      id = R.id.btn_goods_remarks;
      ToggleButton btnGoodsRemarks = (ToggleButton) rootView.findViewById(id);
      if (btnGoodsRemarks == null) {
        break missingId;
      }

      id = R.id.btn_multi_person_inventory;
      ToggleButton btnMultiPersonInventory = (ToggleButton) rootView.findViewById(id);
      if (btnMultiPersonInventory == null) {
        break missingId;
      }

      id = R.id.inventoryType;
      TextView inventoryType = (TextView) rootView.findViewById(id);
      if (inventoryType == null) {
        break missingId;
      }

      id = R.id.layout_change_position;
      LinearLayout layoutChangePosition = (LinearLayout) rootView.findViewById(id);
      if (layoutChangePosition == null) {
        break missingId;
      }

      id = R.id.layoutInventoryMode;
      LinearLayout layoutInventoryMode = (LinearLayout) rootView.findViewById(id);
      if (layoutInventoryMode == null) {
        break missingId;
      }

      id = R.id.layout_multi_person_inventory;
      LinearLayout layoutMultiPersonInventory = (LinearLayout) rootView.findViewById(id);
      if (layoutMultiPersonInventory == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view; the cast requires the layout's root to
      // be a LinearLayout.
      return new CommonActivityInventorySetBinding((LinearLayout) rootView, btnChangePosition,
          btnGoodsRemarks, btnMultiPersonInventory, inventoryType, layoutChangePosition,
          layoutInventoryMode, layoutMultiPersonInventory);
    }
    // getResourceName gives the package:type/entry name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
