/*
 * Binds the common_dialog_item_sku_position row, a LinearLayout with four TextViews, to typed
 * public fields. Both inflate overloads create the view tree and pass its root to bind; bind can
 * also wrap a view inflated elsewhere. bind looks up each child in a fixed order and throws a
 * NullPointerException naming the first missing id, so a returned holder has no null fields.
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

public final class CommonDialogItemSkuPositionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView batchNo;

  @NonNull
  public final TextView positionName;

  @NonNull
  public final TextView tvAvailStock;

  @NonNull
  public final TextView tvBatchDetail;

  private CommonDialogItemSkuPositionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView batchNo, @NonNull TextView positionName, @NonNull TextView tvAvailStock,
      @NonNull TextView tvBatchDetail) {
    this.rootView = rootView;
    this.batchNo = batchNo;
    this.positionName = positionName;
    this.tvAvailStock = tvAvailStock;
    this.tvBatchDetail = tvBatchDetail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonDialogItemSkuPositionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonDialogItemSkuPositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; attachToParent is applied below through addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.common_dialog_item_sku_position, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonDialogItemSkuPositionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Lookups go batchNo, positionName, tvAvailStock, tv_batch_detail; if positionName is absent
    // the break comes right after it and the last two are never searched.
    missingId: {
      id = R.id.batchNo;
      TextView batchNo = rootView.findViewById(id);
      if (batchNo == null) {
        break missingId;
      }

      id = R.id.positionName;
      TextView positionName = rootView.findViewById(id);
      if (positionName == null) {
        break missingId;
      }

      id = R.id.tvAvailStock;
      TextView tvAvailStock = rootView.findViewById(id);
      if (tvAvailStock == null) {
        break missingId;
      }

      // The field tvBatchDetail is read from the snake-case id tv_batch_detail.
      id = R.id.tv_batch_detail;
      TextView tvBatchDetail = rootView.findViewById(id);
      if (tvBatchDetail == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws ClassCastException.
      return new CommonDialogItemSkuPositionBinding((LinearLayout) rootView, batchNo, positionName,
          tvAvailStock, tvBatchDetail);
    }
    // id is the lookup that returned null, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
