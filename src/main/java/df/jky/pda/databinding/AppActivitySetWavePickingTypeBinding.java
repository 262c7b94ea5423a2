/*
 * Wraps the app_activity_set_wave_picking_type layout, a LinearLayout root with four
 * ToggleButtons, a nested LinearLayout and two TextViews. inflate creates the tree, and bind
 * resolves the seven required children by ID. The holder is built only after all of them are
 * found; otherwise bind throws with the name of the first absent ID.
 */
package df.jky.pda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.R;

public final class AppActivitySetWavePickingTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToggleButton btnBloothcarPicking;

  @NonNull
  public final ToggleButton btnFive;

  @NonNull
  public final ToggleButton btnFour;

  @NonNull
  public final ToggleButton btnFourFive;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView seeBTDevices;

  @NonNull
  public final TextView setBtCarAddr;

  /**
   * Private; its only caller is bind, after every view has been found.
   */
  private AppActivitySetWavePickingTypeBinding(@NonNull LinearLayout rootView,
      @NonNull ToggleButton btnBloothcarPicking, @NonNull ToggleButton btnFive,
      @NonNull ToggleButton btnFour, @NonNull ToggleButton btnFourFive,
      @NonNull LinearLayout layout, @NonNull TextView seeBTDevices, @NonNull TextView setBtCarAddr) {
    this.rootView = rootView;
    this.btnBloothcarPicking = btnBloothcarPicking;
    this.btnFive = btnFive;
    this.btnFour = btnFour;
    this.btnFourFive = btnFourFive;
    this.layout = layout;
    this.seeBTDevices = seeBTDevices;
    this.setBtCarAddr = setBtCarAddr;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppActivitySetWavePickingTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppActivitySetWavePickingTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so this call returns the layout's root. When attachToParent is
    // true, the addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.app_activity_set_wave_picking_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppActivitySetWavePickingTypeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups stop at the first miss. If btn_four is absent, btn_bloothcar_picking and btn_five
    // are found, id becomes R.id.btn_four, and the remaining four views are never searched.
    missingId: {
      id = R.id.btn_bloothcar_picking;
      ToggleButton btnBloothcarPicking = rootView.findViewById(id);
      if (btnBloothcarPicking == null) {
        break missingId;
      }

      id = R.id.btn_five;
      ToggleButton btnFive = rootView.findViewById(id);
      if (btnFive == null) {
        break missingId;
      }

      id = R.id.btn_four;
      ToggleButton btnFour = rootView.findViewById(id);
      if (btnFour == null) {
        break missingId;
      }

      id = R.id.btn_four_five;
      ToggleButton btnFourFive = rootView.findViewById(id);
      if (btnFourFive == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.seeBTDevices;
      TextView seeBTDevices = rootView.findViewById(id);
      if (seeBTDevices == null) {
        break missingId;
      }

      id = R.id.setBtCarAddr;
      TextView setBtCarAddr = rootView.findViewById(id);
      if (setBtCarAddr == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, and the root must be a LinearLayout for the
      // cast.
      return new AppActivitySetWavePickingTypeBinding((LinearLayout) rootView, btnBloothcarPicking,
          btnFive, btnFour, btnFourFive, layout, seeBTDevices, setBtCarAddr);
    }
    // Converts the failed ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
