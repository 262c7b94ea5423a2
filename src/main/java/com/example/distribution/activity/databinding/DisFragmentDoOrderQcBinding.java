/*
 * Wraps an inflated QC-order layout, whose root is a LinearLayout, and exposes its eight child
 * views as typed final fields. Both inflate overloads end in bind. bind resolves every view by id
 * in a fixed order and calls the private constructor only once all of them are found. The first id
 * that finds no view stops binding with a NullPointerException naming that resource, so removing
 * or renaming one of these ids in the layout fails at bind time.
 */
package com.example.distribution.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.distribution.activity.R;

import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.widget.ScanEditText;

public final class DisFragmentDoOrderQcBinding implements ViewBinding {
  /**
   * Same object that getRoot returns. bind casts the passed view to LinearLayout, so a layout with
   * another root type throws ClassCastException there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton disQcBtn;

  @NonNull
  public final TextView disQcNum;

  @NonNull
  public final CheckBox disQcOkNG;

  @NonNull
  public final TextView disQcOrder;

  @NonNull
  public final RecyclerView disQcRecycler;

  @NonNull
  public final ScanEditText edtGoodsBarcode;

  @NonNull
  public final ProductProgressBar pbProgress;

  @NonNull
  public final Button reset;

  private DisFragmentDoOrderQcBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton disQcBtn, @NonNull TextView disQcNum,
      @NonNull CheckBox disQcOkNG, @NonNull TextView disQcOrder,
      @NonNull RecyclerView disQcRecycler, @NonNull ScanEditText edtGoodsBarcode,
      @NonNull ProductProgressBar pbProgress, @NonNull Button reset) {
    this.rootView = rootView;
    this.disQcBtn = disQcBtn;
    this.disQcNum = disQcNum;
    this.disQcOkNG = disQcOkNG;
    this.disQcOrder = disQcOrder;
    this.disQcRecycler = disQcRecycler;
    this.edtGoodsBarcode = edtGoodsBarcode;
    this.pbProgress = pbProgress;
    this.reset = reset;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisFragmentDoOrderQcBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the view gets no layout params from a container and is not attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisFragmentDoOrderQcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, so the parent only supplies layout params and the add is
    // done explicitly below. A true attachToParent with a null parent fails at parent.addView with
    // a NullPointerException.
    View root = inflater.inflate(R.layout.dis_fragment_do_order_qc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisFragmentDoOrderQcBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this labelled block, and reaching the return means all eight
    // views exist. For example, if dis_qc_num is absent, id stays R.id.dis_qc_num, the remaining
    // lookups are skipped and the exception below names that resource.
    missingId: {
      id = R.id.dis_qc_btn;
      AppCompatButton disQcBtn = (AppCompatButton) rootView.findViewById(id);
      if (disQcBtn == null) {
        break missingId;
      }

      id = R.id.dis_qc_num;
      TextView disQcNum = (TextView) rootView.findViewById(id);
      if (disQcNum == null) {
        break missingId;
      }

      id = R.id.dis_qc_okNG;
      CheckBox disQcOkNG = (CheckBox) rootView.findViewById(id);
      if (disQcOkNG == null) {
        break missingId;
      }

      id = R.id.dis_qc_order;
      TextView disQcOrder = (TextView) rootView.findViewById(id);
      if (disQcOrder == null) {
        break missingId;
      }

      id = R.id.dis_qc_recycler;
      RecyclerView disQcRecycler = (RecyclerView) rootView.findViewById(id);
      if (disQcRecycler == null) {
        break missingId;
      }

      id = R.id.edt_goods_barcode;
      ScanEditText edtGoodsBarcode = (ScanEditText) rootView.findViewById(id);
      if (edtGoodsBarcode == null) {
        break missingId;
      }

      id = R.id.pb_progress;
      ProductProgressBar pbProgress = (ProductProgressBar) rootView.findViewById(id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.reset;
      Button reset = (Button) rootView.findViewById(id);
      if (reset == null) {
        break missingId;
      }

      return new DisFragmentDoOrderQcBinding((LinearLayout) rootView, disQcBtn, disQcNum, disQcOkNG,
          disQcOrder, disQcRecycler, edtGoodsBarcode, pbProgress, reset);
    }
    // Only reached through a break; id still holds the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
