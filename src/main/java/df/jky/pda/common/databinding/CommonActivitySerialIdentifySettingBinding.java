/*
 * Binds the common_activity_serial_identify_setting layout, a LinearLayout root holding a single
 * ToggleButton. Both inflate methods end in bind, which throws if that button is absent, so a
 * returned binding always holds it.
 */
package df.jky.pda.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.common.R;

/**
 * 序列标识设置
 */
public final class CommonActivitySerialIdentifySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToggleButton btnDualUniqueCode;

  /**
   * Private; bind calls it only after the one lookup succeeds.
   */
  private CommonActivitySerialIdentifySettingBinding(@NonNull LinearLayout rootView,
      @NonNull ToggleButton btnDualUniqueCode) {
    this.rootView = rootView;
    this.btnDualUniqueCode = btnDualUniqueCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonActivitySerialIdentifySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonActivitySerialIdentifySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root. When attachToParent is true,
    // parent must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.common_activity_serial_identify_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonActivitySerialIdentifySettingBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id for the error message.
    int id;
    missingId: {
      // With one required view, any failure here names btn_dual_unique_code in the message.
      id = R.id.btn_dual_unique_code;
      ToggleButton btnDualUniqueCode = rootView.findViewById(id);
      if (btnDualUniqueCode == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new CommonActivitySerialIdentifySettingBinding((LinearLayout) rootView,
          btnDualUniqueCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
