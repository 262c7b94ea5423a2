/*
 * Binds the common_dialog_sku_position_occupy dialog, a RelativeLayout root with six TextViews, to
 * typed public fields. inflate builds the view tree and passes its root to bind. bind resolves
 * every field before constructing the holder, so a holder never exists with a missing view. The
 * first absent id, in the lookup order, is reported through a NullPointerException.
 */
package df.jky.pda.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.common.R;

public final class CommonDialogSkuPositionOccupyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView barcode;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final TextView goodsNo;

  @NonNull
  public final TextView goodsSpec;

  /**
   * Looked up by R.id.ok; it is a TextView like the others, not a Button.
   */
  @NonNull
  public final TextView ok;

  @NonNull
  public final TextView positions;

  private CommonDialogSkuPositionOccupyBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView barcode, @NonNull TextView goodsName, @NonNull TextView goodsNo,
      @NonNull TextView goodsSpec, @NonNull TextView ok, @NonNull TextView positions) {
    this.rootView = rootView;
    this.barcode = barcode;
    this.goodsName = goodsName;
    this.goodsNo = goodsNo;
    this.goodsSpec = goodsSpec;
    this.ok = ok;
    this.positions = positions;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonDialogSkuPositionOccupyBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the caller adds getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonDialogSkuPositionOccupyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; the attach step below uses addView and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.common_dialog_sku_position_occupy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonDialogSkuPositionOccupyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Six lookups in the order barcode, goodsName, goodsNo, goodsSpec, ok, positions; if ok and
    // positions are both absent, ok is the one reported.
    missingId: {
      id = R.id.barcode;
      TextView barcode = rootView.findViewById(id);
      if (barcode == null) {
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

      id = R.id.positions;
      TextView positions = rootView.findViewById(id);
      if (positions == null) {
        break missingId;
      }

      // Unlike most of these holders, the root must be a RelativeLayout, or the cast throws
      // ClassCastException.
      return new CommonDialogSkuPositionOccupyBinding((RelativeLayout) rootView, barcode, goodsName,
          goodsNo, goodsSpec, ok, positions);
    }
    // id still holds the lookup that broke out of the block; getResourceName makes it readable for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
