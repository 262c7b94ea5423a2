/*
 * Typed reference to the single barcode field of the router_activity_search layout, whose root is
 * a RelativeLayout; bind fails with an exception naming the id if the field is absent.
 */
package df.jky.pda.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.router.R;
import df.jky.pda.router.widget.ScanEditText;

public final class RouterActivitySearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ScanEditText edtGoodsBarcode;

  private RouterActivitySearchBinding(@NonNull RelativeLayout rootView,
      @NonNull ScanEditText edtGoodsBarcode) {
    this.rootView = rootView;
    this.edtGoodsBarcode = edtGoodsBarcode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouterActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouterActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params; the view is added manually below, and parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.router_activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouterActivitySearchBinding bind(@NonNull View rootView) {
    // Holds the last id tried, which is reported if the lookup fails.
    int id;
    missingId: {
      id = R.id.edt_goods_barcode;
      ScanEditText edtGoodsBarcode = rootView.findViewById(id);
      if (edtGoodsBarcode == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to hold.
      return new RouterActivitySearchBinding((RelativeLayout) rootView, edtGoodsBarcode);
    }
    // getResourceName gives the full name, such as package:id/edt_goods_barcode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
