/*
 * Binds the print-service chooser dialog layout, whose root is a FrameLayout, to typed references
 * for one name label and two action texts. Both inflate overloads end in bind, which looks up each
 * required view under the root and either builds the holder or throws, naming the first absent id.
 * Callers keep the returned object and reach views through its public fields and getRoot.
 */
package df.jky.pda.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.common.R;

public final class CommonDialogChoosePdaPrintServiceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView positionName;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSubmit;

  private CommonDialogChoosePdaPrintServiceBinding(@NonNull FrameLayout rootView,
      @NonNull TextView positionName, @NonNull TextView tvCancel, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.positionName = positionName;
    this.tvCancel = tvCancel;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonDialogChoosePdaPrintServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root is attached nowhere and its layout params are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonDialogChoosePdaPrintServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply; attachment is left false here and done
    // by addView below, so attachToParent true with a null parent fails with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.common_dialog_choose_pda_print_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonDialogChoosePdaPrintServiceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Lookups run in a fixed order and the first null leaves this block, so if tv_cancel and
    // tv_submit are both absent only tv_cancel is named.
    missingId: {
      id = R.id.positionName;
      TextView positionName = rootView.findViewById(id);
      if (positionName == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      // The cast requires the bound root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new CommonDialogChoosePdaPrintServiceBinding((FrameLayout) rootView, positionName,
          tvCancel, tvSubmit);
    }
    // getResourceName turns the int id into its package:type/entry form, for example one ending in
    // id/tv_cancel, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
