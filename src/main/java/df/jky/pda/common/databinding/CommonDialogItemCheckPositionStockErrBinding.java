/*
 * Binds the common_dialog_item_check_position_stock_err row layout, a LinearLayout root with eight
 * TextViews, to typed public fields. The constructor is private, so a holder comes only from
 * inflate or bind. bind checks every required view before building the holder, so a returned
 * object never has a null field. A missing view ends the call with a NullPointerException that
 * names its resource id.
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

public final class CommonDialogItemCheckPositionStockErrBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView batchNo;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final TextView goodsNo;

  @NonNull
  public final TextView lackCount;

  @NonNull
  public final TextView skuBarcode;

  @NonNull
  public final TextView skuName;

  @NonNull
  public final TextView splitCount;

  /**
   * Looked up by R.id.tv_batch_detail; the field name is the camel-case form of that id.
   */
  @NonNull
  public final TextView tvBatchDetail;

  private CommonDialogItemCheckPositionStockErrBinding(@NonNull LinearLayout rootView,
      @NonNull TextView batchNo, @NonNull TextView goodsName, @NonNull TextView goodsNo,
      @NonNull TextView lackCount, @NonNull TextView skuBarcode, @NonNull TextView skuName,
      @NonNull TextView splitCount, @NonNull TextView tvBatchDetail) {
    this.rootView = rootView;
    this.batchNo = batchNo;
    this.goodsName = goodsName;
    this.goodsNo = goodsNo;
    this.lackCount = lackCount;
    this.skuBarcode = skuBarcode;
    this.skuName = skuName;
    this.splitCount = splitCount;
    this.tvBatchDetail = tvBatchDetail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonDialogItemCheckPositionStockErrBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment, so the root's layout params from the XML
    // are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonDialogItemCheckPositionStockErrBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment happens through addView below, so
    // attachToParent true requires a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.common_dialog_item_check_position_stock_err, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonDialogItemCheckPositionStockErrBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // The eight lookups run in field order. If lackCount is absent, batchNo, goodsName and goodsNo
    // are found first, id then holds R.id.lackCount when the break happens, and that id is the one
    // reported even if later views are also missing.
    missingId: {
      id = R.id.batchNo;
      TextView batchNo = rootView.findViewById(id);
      if (batchNo == null) {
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

      id = R.id.lackCount;
      TextView lackCount = rootView.findViewById(id);
      if (lackCount == null) {
        break missingId;
      }

      id = R.id.skuBarcode;
      TextView skuBarcode = rootView.findViewById(id);
      if (skuBarcode == null) {
        break missingId;
      }

      id = R.id.skuName;
      TextView skuName = rootView.findViewById(id);
      if (skuName == null) {
        break missingId;
      }

      id = R.id.splitCount;
      TextView splitCount = rootView.findViewById(id);
      if (splitCount == null) {
        break missingId;
      }

      id = R.id.tv_batch_detail;
      TextView tvBatchDetail = rootView.findViewById(id);
      if (tvBatchDetail == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new CommonDialogItemCheckPositionStockErrBinding((LinearLayout) rootView, batchNo,
          goodsName, goodsNo, lackCount, skuBarcode, skuName, splitCount, tvBatchDetail);
    }
    // id still holds the value of the lookup that failed, and getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
