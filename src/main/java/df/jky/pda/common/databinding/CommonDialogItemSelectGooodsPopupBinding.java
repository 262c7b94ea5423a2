/*
 * Binds the common_dialog_item_select_gooods_popup row, a LinearLayout with three TextViews, to
 * typed public fields. inflate creates the view tree and hands it to bind, which finds each
 * required child under the root and throws a NullPointerException naming the first one it cannot
 * find. A returned holder therefore always has all three fields set.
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

public final class CommonDialogItemSelectGooodsPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final TextView goodsNo;

  @NonNull
  public final TextView goodsSpec;

  private CommonDialogItemSelectGooodsPopupBinding(@NonNull LinearLayout rootView,
      @NonNull TextView goodsName, @NonNull TextView goodsNo, @NonNull TextView goodsSpec) {
    this.rootView = rootView;
    this.goodsName = goodsName;
    this.goodsNo = goodsNo;
    this.goodsSpec = goodsSpec;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonDialogItemSelectGooodsPopupBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so nothing is attached and no
    // container layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonDialogItemSelectGooodsPopupBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; it is done below so the same root reaches bind
    // either way, and a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.common_dialog_item_select_gooods_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonDialogItemSelectGooodsPopupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Order is goodsName, goodsNo, goodsSpec; with goodsNo and goodsSpec both absent, only goodsNo
    // is reported.
    missingId: {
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

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new CommonDialogItemSelectGooodsPopupBinding((LinearLayout) rootView, goodsName,
          goodsNo, goodsSpec);
    }
    // Only reached through a break, so id is always the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
