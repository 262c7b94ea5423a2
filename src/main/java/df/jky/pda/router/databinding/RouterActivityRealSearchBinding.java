/*
 * Holds typed references to the barcode input and two image views of the
 * router_activity_real_search layout; inflate builds the layout and bind looks up each view by id,
 * throwing if one is absent.
 */
package df.jky.pda.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.router.R;
import df.jky.pda.router.widget.ScanEditText;

public final class RouterActivityRealSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Barcode input field, of the router's own ScanEditText type.
   */
  @NonNull
  public final ScanEditText edtGoodsBarcode;

  @NonNull
  public final ImageView scanIv;

  @NonNull
  public final ImageView searchIv;

  private RouterActivityRealSearchBinding(@NonNull LinearLayout rootView,
      @NonNull ScanEditText edtGoodsBarcode, @NonNull ImageView scanIv,
      @NonNull ImageView searchIv) {
    this.rootView = rootView;
    this.edtGoodsBarcode = edtGoodsBarcode;
    this.scanIv = scanIv;
    this.searchIv = searchIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouterActivityRealSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the layout detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouterActivityRealSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only for layout params; attaching happens below, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.router_activity_real_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouterActivityRealSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out with id still holding the missing view's id.
    missingId: {
      id = R.id.edt_goods_barcode;
      ScanEditText edtGoodsBarcode = rootView.findViewById(id);
      if (edtGoodsBarcode == null) {
        break missingId;
      }

      id = R.id.scanIv;
      ImageView scanIv = rootView.findViewById(id);
      if (scanIv == null) {
        break missingId;
      }

      id = R.id.searchIv;
      ImageView searchIv = rootView.findViewById(id);
      if (searchIv == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, so bind expects that root type.
      return new RouterActivityRealSearchBinding((LinearLayout) rootView, edtGoodsBarcode, scanIv,
          searchIv);
    }
    // Resolves the id to its resource name for a readable error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
