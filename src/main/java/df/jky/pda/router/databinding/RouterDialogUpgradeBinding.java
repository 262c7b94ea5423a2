/*
 * Typed references to three TextViews and a divider View of the router_dialog_upgrade layout.
 * inflate creates the layout and bind looks up each view by id, throwing with the resource name of
 * the first one absent.
 */
package df.jky.pda.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.router.R;

public final class RouterDialogUpgradeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogConfirmCancle;

  @NonNull
  public final TextView dialogConfirmSure;

  @NonNull
  public final TextView dialogConfirmTitle;

  /**
   * Held as a plain View, since bind only checks that it is present.
   */
  @NonNull
  public final View divider;

  /**
   * Private, so instances come only from bind.
   */
  private RouterDialogUpgradeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogConfirmCancle, @NonNull TextView dialogConfirmSure,
      @NonNull TextView dialogConfirmTitle, @NonNull View divider) {
    this.rootView = rootView;
    this.dialogConfirmCancle = dialogConfirmCancle;
    this.dialogConfirmSure = dialogConfirmSure;
    this.dialogConfirmTitle = dialogConfirmTitle;
    this.divider = divider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouterDialogUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouterDialogUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView below; parent must not be null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.router_dialog_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouterDialogUpgradeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Views are checked in order dialog_confirm_cancle, dialog_confirm_sure, dialog_confirm_title,
    // divider; id tracks the current one.
    missingId: {
      id = R.id.dialog_confirm_cancle;
      TextView dialogConfirmCancle = rootView.findViewById(id);
      if (dialogConfirmCancle == null) {
        break missingId;
      }

      id = R.id.dialog_confirm_sure;
      TextView dialogConfirmSure = rootView.findViewById(id);
      if (dialogConfirmSure == null) {
        break missingId;
      }

      id = R.id.dialog_confirm_title;
      TextView dialogConfirmTitle = rootView.findViewById(id);
      if (dialogConfirmTitle == null) {
        break missingId;
      }

      id = R.id.divider;
      // Any view type is accepted for divider.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new RouterDialogUpgradeBinding((LinearLayout) rootView, dialogConfirmCancle,
          dialogConfirmSure, dialogConfirmTitle, divider);
    }
    // Names the missing view, for example package:id/divider if the divider lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
