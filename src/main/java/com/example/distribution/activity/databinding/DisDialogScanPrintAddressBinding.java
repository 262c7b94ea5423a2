/*
 * Wraps the dis_dialog_scan_print_address layout: a LinearLayout root holding a ScanEditText and
 * the tvCancel and tvSubmit TextViews. Inflate creates the tree, and bind resolves the three views
 * and passes them to the private constructor. If any of them is missing, bind throws instead of
 * returning a partial binding. Fields are final, so each binding keeps the views of one inflated
 * tree.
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

public final class DisDialogScanPrintAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScanEditText edtGoodsBarcode;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSubmit;

  private DisDialogScanPrintAddressBinding(@NonNull LinearLayout rootView,
      @NonNull ScanEditText edtGoodsBarcode, @NonNull TextView tvCancel,
      @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.edtGoodsBarcode = edtGoodsBarcode;
    this.tvCancel = tvCancel;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisDialogScanPrintAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisDialogScanPrintAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so the root gets matching layout parameters, and false defers attaching
    // to the addView call below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dis_dialog_scan_print_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisDialogScanPrintAddressBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one is reported by its id.
    int id;
    // Each break skips the return and leaves id on the lookup that failed. For example, if
    // edt_goods_barcode is found but tv_cancel is not, control jumps to the exception with id
    // equal to R.id.tv_cancel.
    missingId: {
      id = R.id.edt_goods_barcode;
      // The assignment casts to ScanEditText, so a view of another type under this id throws
      // ClassCastException.
      ScanEditText edtGoodsBarcode = rootView.findViewById(id);
      if (edtGoodsBarcode == null) {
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

      // The root cast accepts only a LinearLayout.
      return new DisDialogScanPrintAddressBinding((LinearLayout) rootView, edtGoodsBarcode,
          tvCancel, tvSubmit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
