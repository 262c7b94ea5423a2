/*
 * Binds the common_dialog_sku_supplier_confirm dialog, a LinearLayout root with a goods text, a
 * MaxHeightRecyclerView and cancel and submit texts, to typed public fields. inflate builds the
 * view tree and passes it to bind, which finds all four children or throws a NullPointerException
 * naming the first missing one. A returned holder has every field set.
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

public final class CommonDialogSkuSupplierConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView goodsNo;

  @NonNull
  public final MaxHeightRecyclerView recycleview;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSubmit;

  private CommonDialogSkuSupplierConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull TextView goodsNo, @NonNull MaxHeightRecyclerView recycleview,
      @NonNull TextView tvCancel, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.goodsNo = goodsNo;
    this.recycleview = recycleview;
    this.tvCancel = tvCancel;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonDialogSkuSupplierConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the caller attaches getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonDialogSkuSupplierConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured below through addView, not by the inflater, so a true flag needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.common_dialog_sku_supplier_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonDialogSkuSupplierConfirmBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Lookups run goodsNo, recycleview, tv_cancel, tv_submit; with both action texts absent the
    // message names tv_cancel only.
    missingId: {
      id = R.id.goodsNo;
      TextView goodsNo = rootView.findViewById(id);
      if (goodsNo == null) {
        break missingId;
      }

      id = R.id.recycleview;
      // The generic findViewById casts at this assignment, so a view of another type under this id
      // throws ClassCastException here.
      MaxHeightRecyclerView recycleview = rootView.findViewById(id);
      if (recycleview == null) {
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

      // The root must be a LinearLayout or the cast throws ClassCastException.
      return new CommonDialogSkuSupplierConfirmBinding((LinearLayout) rootView, goodsNo,
          recycleview, tvCancel, tvSubmit);
    }
    // id holds the failing lookup and is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
