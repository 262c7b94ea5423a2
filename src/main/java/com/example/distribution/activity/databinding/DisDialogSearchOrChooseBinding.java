/*
 * Wraps the dis_dialog_search_or_choose layout: a LinearLayout root with an ImageView, a
 * ScanEditText and three TextViews (titleTv, tvCancel, tvSubmit). Inflate builds the tree and
 * passes its root to bind. Bind resolves the five children by id and constructs the binding only
 * when all are found; otherwise it throws. Fields are final and assigned once by the private
 * constructor.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.router.widget.ScanEditText;

public final class DisDialogSearchOrChooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView choosePosition;

  @NonNull
  public final ScanEditText edtGoodsBarcode;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSubmit;

  private DisDialogSearchOrChooseBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView choosePosition, @NonNull ScanEditText edtGoodsBarcode,
      @NonNull TextView titleTv, @NonNull TextView tvCancel, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.choosePosition = choosePosition;
    this.edtGoodsBarcode = edtGoodsBarcode;
    this.titleTv = titleTv;
    this.tvCancel = tvCancel;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisDialogSearchOrChooseBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload neither uses a parent nor attaches the root, so the root has no parent-derived
    // layout parameters and the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisDialogSearchOrChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching the root; the parent only shapes its layout
    // parameters. Attaching is done by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dis_dialog_search_or_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisDialogSearchOrChooseBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one is reported by its id.
    int id;
    // Lookups go choosePosition, edt_goods_barcode, titleTv, tv_cancel, tv_submit, and the first
    // null exits the block with id on that view. For example, if titleTv is missing, the two views
    // after it are never searched and the message names titleTv.
    missingId: {
      id = R.id.choosePosition;
      // findViewById casts to the assigned type, so a view of another class under this id throws
      // ClassCastException, not the missing-view error.
      ImageView choosePosition = rootView.findViewById(id);
      if (choosePosition == null) {
        break missingId;
      }

      id = R.id.edt_goods_barcode;
      ScanEditText edtGoodsBarcode = rootView.findViewById(id);
      if (edtGoodsBarcode == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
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

      // The cast requires the root to be a LinearLayout.
      return new DisDialogSearchOrChooseBinding((LinearLayout) rootView, choosePosition,
          edtGoodsBarcode, titleTv, tvCancel, tvSubmit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
