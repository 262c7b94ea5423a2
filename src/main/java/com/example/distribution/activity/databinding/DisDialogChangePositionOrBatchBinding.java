/*
 * Gives typed access to the dialog layout dis_dialog_change_position_or_batch. Its FrameLayout
 * root holds two ScanEditText inputs, two image views, a LinearLayout and two text views. inflate
 * builds the tree and passes it to bind. bind resolves seven ids in a fixed order and throws on
 * the first miss, so a returned binding has every field filled. Instances do not change after
 * construction and expose the root through getRoot.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.router.widget.ScanEditText;

public final class DisDialogChangePositionOrBatchBinding implements ViewBinding {
  /**
   * Root kept private; getRoot returns it typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ScanEditText batchNoEditText;

  @NonNull
  public final ImageView chooseBatch;

  @NonNull
  public final ImageView choosePosition;

  @NonNull
  public final ScanEditText edtGoodsBarcode;

  @NonNull
  public final LinearLayout progressContent;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Private, so every instance passes through the lookups in bind first.
   */
  private DisDialogChangePositionOrBatchBinding(@NonNull FrameLayout rootView,
      @NonNull ScanEditText batchNoEditText, @NonNull ImageView chooseBatch,
      @NonNull ImageView choosePosition, @NonNull ScanEditText edtGoodsBarcode,
      @NonNull LinearLayout progressContent, @NonNull TextView tvCancel,
      @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.batchNoEditText = batchNoEditText;
    this.chooseBatch = chooseBatch;
    this.choosePosition = choosePosition;
    this.edtGoodsBarcode = edtGoodsBarcode;
    this.progressContent = progressContent;
    this.tvCancel = tvCancel;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisDialogChangePositionOrBatchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so nothing is attached and the root's layout parameters stay unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisDialogChangePositionOrBatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given, it only supplies layout parameters here. It is attached below if
    // requested, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.dis_dialog_change_position_or_batch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisDialogChangePositionOrBatchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run in field order, and the first null breaks out with id still naming the missing
      // view. For example, a missing chooseBatch leaves id as R.id.chooseBatch even if later views
      // are also absent.
      id = R.id.batchNoEditText;
      ScanEditText batchNoEditText = rootView.findViewById(id);
      if (batchNoEditText == null) {
        break missingId;
      }

      id = R.id.chooseBatch;
      ImageView chooseBatch = rootView.findViewById(id);
      if (chooseBatch == null) {
        break missingId;
      }

      id = R.id.choosePosition;
      ImageView choosePosition = rootView.findViewById(id);
      if (choosePosition == null) {
        break missingId;
      }

      id = R.id.edt_goods_barcode;
      ScanEditText edtGoodsBarcode = rootView.findViewById(id);
      if (edtGoodsBarcode == null) {
        break missingId;
      }

      id = R.id.progress_content;
      LinearLayout progressContent = rootView.findViewById(id);
      if (progressContent == null) {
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

      // Throws ClassCastException if the layout root is not a FrameLayout.
      return new DisDialogChangePositionOrBatchBinding((FrameLayout) rootView, batchNoEditText,
          chooseBatch, choosePosition, edtGoodsBarcode, progressContent, tvCancel, tvSubmit);
    }
    // Resolves the numeric id into its resource name for the message. A NullPointerException
    // reports the missing view instead of a binding with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
