/*
 * Binds the common_dialog_item_sku_supplier row, a LinearLayout with two TextViews, to typed
 * public fields. inflate creates the view tree and passes it to bind, which finds both children or
 * throws a NullPointerException naming the missing one.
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

import df.jky.pda.common.R;

public final class CommonDialogItemSkuSupplierBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final TextView goodsSpec;

  private CommonDialogItemSkuSupplierBinding(@NonNull LinearLayout rootView,
      @NonNull TextView goodsName, @NonNull TextView goodsSpec) {
    this.rootView = rootView;
    this.goodsName = goodsName;
    this.goodsSpec = goodsSpec;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonDialogItemSkuSupplierBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root's layout params are not resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonDialogItemSkuSupplierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied below instead of by the inflater; a true flag with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.common_dialog_item_sku_supplier, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonDialogItemSkuSupplierBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // goodsName is checked before goodsSpec, so when both are absent the message names goodsName.
    missingId: {
      id = R.id.goodsName;
      TextView goodsName = rootView.findViewById(id);
      if (goodsName == null) {
        break missingId;
      }

      id = R.id.goodsSpec;
      TextView goodsSpec = rootView.findViewById(id);
      if (goodsSpec == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new CommonDialogItemSkuSupplierBinding((LinearLayout) rootView, goodsName, goodsSpec);
    }
    // The resource name of the failed id goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
