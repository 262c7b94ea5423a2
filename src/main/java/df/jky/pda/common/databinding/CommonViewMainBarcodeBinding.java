/*
 * Typed holder for a layout whose root is itself the barcode TextView, so getRoot and mainBarcode
 * return the same view object. bind does no ID lookup; it only null-checks and casts.
 */
package df.jky.pda.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.common.R;

public final class CommonViewMainBarcodeBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView mainBarcode;

  private CommonViewMainBarcodeBinding(@NonNull TextView rootView, @NonNull TextView mainBarcode) {
    this.rootView = rootView;
    this.mainBarcode = mainBarcode;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonViewMainBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonViewMainBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_view_main_barcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonViewMainBarcodeBinding bind(@NonNull View rootView) {
    // Explicit check, since there is no child lookup that could fail and report a missing view.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view doubles as the barcode field; a root that is not a TextView throws
    // ClassCastException here.
    TextView mainBarcode = (TextView) rootView;

    return new CommonViewMainBarcodeBinding((TextView) rootView, mainBarcode);
  }
}
