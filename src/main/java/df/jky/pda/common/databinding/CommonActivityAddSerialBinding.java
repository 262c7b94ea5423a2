/*
 * Binds the common_activity_add_serial layout to typed fields, including a nested binding for an
 * included search layout. inflate creates the tree and hands it to bind. bind checks the required
 * ids in order and then either builds the binding or throws, naming the first missing one.
 */
package df.jky.pda.common.databinding;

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

import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.common.R;
import df.jky.pda.router.databinding.RouterActivitySearchBinding;

public final class CommonActivityAddSerialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btConfirm;

  @NonNull
  public final ToggleButton btnDualUniqueCode;

  /**
   * This is a binding object, not a View; the included layout's views are reached through it.
   */
  @NonNull
  public final RouterActivitySearchBinding layoutSearch;

  @NonNull
  public final LinearLayout llSerialType;

  @NonNull
  public final RecyclerView serialList;

  @NonNull
  public final TextView snTotal;

  private CommonActivityAddSerialBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btConfirm, @NonNull ToggleButton btnDualUniqueCode,
      @NonNull RouterActivitySearchBinding layoutSearch, @NonNull LinearLayout llSerialType,
      @NonNull RecyclerView serialList, @NonNull TextView snTotal) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.btnDualUniqueCode = btnDualUniqueCode;
    this.layoutSearch = layoutSearch;
    this.llSerialType = llSerialType;
    this.serialList = serialList;
    this.snTotal = snTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonActivityAddSerialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonActivityAddSerialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is left to the check below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.common_activity_add_serial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonActivityAddSerialBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Leaving the block skips construction and lands on the throw, with id set to the lookup that
    // returned null.
    missingId: {
      id = R.id.bt_confirm;
      AppCompatButton btConfirm = rootView.findViewById(id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.btn_dual_unique_code;
      ToggleButton btnDualUniqueCode = rootView.findViewById(id);
      if (btnDualUniqueCode == null) {
        break missingId;
      }

      id = R.id.layout_search;
      // Looked up as a plain View. Its inner views are then bound by
      // RouterActivitySearchBinding.bind before the remaining ids are checked.
      View layoutSearch = rootView.findViewById(id);
      if (layoutSearch == null) {
        break missingId;
      }
      RouterActivitySearchBinding binding_layoutSearch = RouterActivitySearchBinding.bind(layoutSearch);

      id = R.id.ll_serial_type;
      LinearLayout llSerialType = rootView.findViewById(id);
      if (llSerialType == null) {
        break missingId;
      }

      id = R.id.serial_list;
      RecyclerView serialList = rootView.findViewById(id);
      if (serialList == null) {
        break missingId;
      }

      id = R.id.snTotal;
      TextView snTotal = rootView.findViewById(id);
      if (snTotal == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here. A layout whose root is another type therefore fails
      // with ClassCastException, and only after all lookups have passed.
      return new CommonActivityAddSerialBinding((LinearLayout) rootView, btConfirm, btnDualUniqueCode,
          binding_layoutSearch, llSerialType, serialList, snTotal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
