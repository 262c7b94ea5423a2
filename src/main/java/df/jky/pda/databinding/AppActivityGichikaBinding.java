/*
 * Binds the gichika layout, a LinearLayout with a ToggleButton from the com.zcw.togglebutton
 * library, a ConstraintLayout and an included section. inflate builds the tree from
 * R.layout.app_activity_gichika and bind finds each part by id. The included section is not stored
 * as a raw view. It is wrapped by AppLayoutSetIpAddressBinding.bind, so callers reach its inner
 * views through layoutSetPc.
 */
package df.jky.pda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.R;

public final class AppActivityGichikaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToggleButton btnGichika;

  @NonNull
  public final ConstraintLayout layoutBtn;

  /**
   * A nested binding rather than a view; its root is the view found under R.id.layout_setPc.
   */
  @NonNull
  public final AppLayoutSetIpAddressBinding layoutSetPc;

  private AppActivityGichikaBinding(@NonNull LinearLayout rootView,
      @NonNull ToggleButton btnGichika, @NonNull ConstraintLayout layoutBtn,
      @NonNull AppLayoutSetIpAddressBinding layoutSetPc) {
    this.rootView = rootView;
    this.btnGichika = btnGichika;
    this.layoutBtn = layoutBtn;
    this.layoutSetPc = layoutSetPc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppActivityGichikaBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false), leaving the root detached and without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppActivityGichikaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, with the parent used only for layout params. When attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.app_activity_gichika, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppActivityGichikaBinding bind(@NonNull View rootView) {
    // The id is recorded before each lookup so a missing view can be reported by name.
    int id;
    // Three lookups run in the order btn_gichika, layout_btn, layout_setPc, and the first null one
    // is the one reported.
    missingId: {
      id = R.id.btn_gichika;
      ToggleButton btnGichika = rootView.findViewById(id);
      if (btnGichika == null) {
        break missingId;
      }

      id = R.id.layout_btn;
      ConstraintLayout layoutBtn = rootView.findViewById(id);
      if (layoutBtn == null) {
        break missingId;
      }

      id = R.id.layout_setPc;
      // Looked up as a plain View because it is only passed on to the nested binding, which does
      // its own typing.
      View layoutSetPc = rootView.findViewById(id);
      if (layoutSetPc == null) {
        break missingId;
      }
      // Runs after the null check, so the nested bind never receives null. Any exception it throws
      // leaves this method directly and does not reach the missing-id path below.
      AppLayoutSetIpAddressBinding binding_layoutSetPc = AppLayoutSetIpAddressBinding.bind(layoutSetPc);

      return new AppActivityGichikaBinding((LinearLayout) rootView, btnGichika, layoutBtn,
          binding_layoutSetPc);
    }
    // Names the id that failed, for example one ending in :id/layout_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
