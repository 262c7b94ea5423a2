/*
 * Binds the dialog layout dis_dialog_choose_allocate_in_position: a LinearLayout root with a
 * ScanEditText, a nested LinearLayout and four text views. The static inflate methods create the
 * views and delegate to bind. bind finds each of the six child views by id and constructs the
 * binding when all of them exist. Otherwise it throws, naming the first one missing.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.router.widget.ScanEditText;

public final class DisDialogChooseAllocateInPositionBinding implements ViewBinding {
  /**
   * Kept private; getRoot returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScanEditText edtGoodsBarcode;

  @NonNull
  public final LinearLayout positionLayout;

  @NonNull
  public final TextView positionName;

  @NonNull
  public final TextView reset;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Called only from bind, after every view has been confirmed non-null.
   */
  private DisDialogChooseAllocateInPositionBinding(@NonNull LinearLayout rootView,
      @NonNull ScanEditText edtGoodsBarcode, @NonNull LinearLayout positionLayout,
      @NonNull TextView positionName, @NonNull TextView reset, @NonNull TextView tvCancel,
      @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.edtGoodsBarcode = edtGoodsBarcode;
    this.positionLayout = positionLayout;
    this.positionName = positionName;
    this.reset = reset;
    this.tvCancel = tvCancel;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisDialogChooseAllocateInPositionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so nothing is attached and the root's layout parameters stay unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisDialogChooseAllocateInPositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters without attaching. attachToParent true requires a
    // non-null parent, because addView is then called on it.
    View root = inflater.inflate(R.layout.dis_dialog_choose_allocate_in_position, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisDialogChooseAllocateInPositionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Order decides the error message. If both reset and tv_submit are absent, the message names
      // reset, since it is checked first.
      id = R.id.edt_goods_barcode;
      ScanEditText edtGoodsBarcode = rootView.findViewById(id);
      if (edtGoodsBarcode == null) {
        break missingId;
      }

      id = R.id.positionLayout;
      LinearLayout positionLayout = rootView.findViewById(id);
      if (positionLayout == null) {
        break missingId;
      }

      id = R.id.positionName;
      TextView positionName = rootView.findViewById(id);
      if (positionName == null) {
        break missingId;
      }

      id = R.id.reset;
      TextView reset = rootView.findViewById(id);
      if (reset == null) {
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

      // The cast fails with ClassCastException if the layout root is not a LinearLayout.
      return new DisDialogChooseAllocateInPositionBinding((LinearLayout) rootView, edtGoodsBarcode,
          positionLayout, positionName, reset, tvCancel, tvSubmit);
    }
    // Converts the numeric id into its resource name so the thrown message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
