/*
 * Binds the app_dialog_device_code layout: a LinearLayout root holding two ImageViews and two
 * TextViews, each located by ID. inflate creates the view detached, attaches it only on request,
 * and passes it to bind. bind throws a NullPointerException carrying the resource name of the
 * first child it cannot find.
 */
package df.jky.pda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.R;

public final class AppDialogDeviceCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView barcodeIv;

  @NonNull
  public final ImageView qrCodeIv;

  @NonNull
  public final TextView qrCodeTv;

  @NonNull
  public final TextView tvSubmit;

  private AppDialogDeviceCodeBinding(@NonNull LinearLayout rootView, @NonNull ImageView barcodeIv,
      @NonNull ImageView qrCodeIv, @NonNull TextView qrCodeTv, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.barcodeIv = barcodeIv;
    this.qrCodeIv = qrCodeIv;
    this.qrCodeTv = qrCodeTv;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppDialogDeviceCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppDialogDeviceCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.app_dialog_device_code, parent, false);
    // Passing false keeps the inflated layout root as the return value rather than the parent; the
    // view is added here only on request, which needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppDialogDeviceCodeBinding bind(@NonNull View rootView) {
    int id;
    // Checks run barcodeIv, qrCodeIv, qrCodeTv, tv_submit, and id is refreshed before each
    // findViewById. A break leaves the failing one in id: a missing qrCodeTv is reported even
    // though both images were found.
    missingId: {
      id = R.id.barcodeIv;
      ImageView barcodeIv = rootView.findViewById(id);
      if (barcodeIv == null) {
        break missingId;
      }

      id = R.id.qrCodeIv;
      ImageView qrCodeIv = rootView.findViewById(id);
      if (qrCodeIv == null) {
        break missingId;
      }

      id = R.id.qrCodeTv;
      TextView qrCodeTv = rootView.findViewById(id);
      if (qrCodeTv == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      return new AppDialogDeviceCodeBinding((LinearLayout) rootView, barcodeIv, qrCodeIv, qrCodeTv,
          tvSubmit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
