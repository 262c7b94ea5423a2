/*
 * Binds the common_dialog_sku_position_stock dialog, a LinearLayout root with six TextViews and a
 * MaxHeightRecyclerView, to typed public fields. inflate creates the view tree and hands its root
 * to bind. bind resolves the seven children in a fixed order, builds the holder only when all are
 * found, and otherwise throws a NullPointerException naming the first missing id. Callers fill the
 * list through recycleview and the header and goods texts through the other fields.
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
import df.jky.pda.common.widget.MaxHeightRecyclerView;

public final class CommonDialogSkuPositionStockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView barcode;

  @NonNull
  public final TextView batchNoHeader;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final TextView goodsNo;

  @NonNull
  public final TextView goodsSpec;

  @NonNull
  public final TextView ok;

  /**
   * Typed as the project's MaxHeightRecyclerView rather than a plain RecyclerView, so callers can
   * use that class's own members directly.
   */
  @NonNull
  public final MaxHeightRecyclerView recycleview;

  private CommonDialogSkuPositionStockBinding(@NonNull LinearLayout rootView,
      @NonNull TextView barcode, @NonNull TextView batchNoHeader, @NonNull TextView goodsName,
      @NonNull TextView goodsNo, @NonNull TextView goodsSpec, @NonNull TextView ok,
      @NonNull MaxHeightRecyclerView recycleview) {
    this.rootView = rootView;
    this.barcode = barcode;
    this.batchNoHeader = batchNoHeader;
    this.goodsName = goodsName;
    this.goodsNo = goodsNo;
    this.goodsSpec = goodsSpec;
    this.ok = ok;
    this.recycleview = recycleview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonDialogSkuPositionStockBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller must attach getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonDialogSkuPositionStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment is done below by addView, which requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.common_dialog_sku_position_stock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonDialogSkuPositionStockBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Order is barcode, batchNoHeader, goodsName, goodsNo, goodsSpec, ok, recycleview; the first
    // null stops the search, so later missing views are not reported.
    missingId: {
      id = R.id.barcode;
      TextView barcode = rootView.findViewById(id);
      if (barcode == null) {
        break missingId;
      }

      id = R.id.batchNoHeader;
      TextView batchNoHeader = rootView.findViewById(id);
      if (batchNoHeader == null) {
        break missingId;
      }

      id = R.id.goodsName;
      TextView goodsName = rootView.findViewById(id);
      if (goodsName == null) {
        break missingId;
      }

      id = R.id.goodsNo;
      TextView goodsNo = rootView.findViewById(id);
      if (goodsNo == null) {
        break missingId;
      }

      id = R.id.goodsSpec;
      TextView goodsSpec = rootView.findViewById(id);
      if (goodsSpec == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView ok = rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.recycleview;
      // findViewById is generic, so a view with this id that is not a MaxHeightRecyclerView fails
      // here with ClassCastException rather than returning null.
      MaxHeightRecyclerView recycleview = rootView.findViewById(id);
      if (recycleview == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws ClassCastException.
      return new CommonDialogSkuPositionStockBinding((LinearLayout) rootView, barcode, batchNoHeader,
          goodsName, goodsNo, goodsSpec, ok, recycleview);
    }
    // id holds the lookup that returned null; its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
