/*
 * Holds typed references to the eleven views of the sv_activity_no_order_inventory layout: a
 * barcode scan field, a memo input with its clear icon, a change-type row with text and a selector
 * icon, a QC checkbox, a list, amount and reset texts, and a submit button. Both inflate methods
 * lead to bind, which resolves each view under the root in a fixed order and throws with the first
 * missing id. A binding that has been built therefore holds no null field.
 */
package com.ixvivel.simplifiedversion.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvivel.simplifiedversion.activity.R;

import df.jky.pda.router.widget.InputEditText;
import df.jky.pda.router.widget.ScanEditText;

public final class SvActivityNoOrderInventoryBinding implements ViewBinding {
  /**
   * Must be a LinearLayout, because bind casts the root to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final ImageView changeTypeSelectIv;

  @NonNull
  public final TextView changeTypeTv;

  @NonNull
  public final CheckBox disQcOkNG;

  @NonNull
  public final ScanEditText edtGoodsBarcode;

  @NonNull
  public final LinearLayout layoutChangeType;

  @NonNull
  public final ImageView memoClear;

  @NonNull
  public final InputEditText memoEt;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView tvGoodsAmount;

  @NonNull
  public final TextView tvReset;

  /**
   * Private; only bind calls it, after checking that every argument is non-null.
   */
  private SvActivityNoOrderInventoryBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnSubmit, @NonNull ImageView changeTypeSelectIv,
      @NonNull TextView changeTypeTv, @NonNull CheckBox disQcOkNG,
      @NonNull ScanEditText edtGoodsBarcode, @NonNull LinearLayout layoutChangeType,
      @NonNull ImageView memoClear, @NonNull InputEditText memoEt,
      @NonNull RecyclerView recyclerview, @NonNull TextView tvGoodsAmount,
      @NonNull TextView tvReset) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.changeTypeSelectIv = changeTypeSelectIv;
    this.changeTypeTv = changeTypeTv;
    this.disQcOkNG = disQcOkNG;
    this.edtGoodsBarcode = edtGoodsBarcode;
    this.layoutChangeType = layoutChangeType;
    this.memoClear = memoClear;
    this.memoEt = memoEt;
    this.recyclerview = recyclerview;
    this.tvGoodsAmount = tvGoodsAmount;
    this.tvReset = tvReset;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SvActivityNoOrderInventoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SvActivityNoOrderInventoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here makes inflate return the layout root; attaching is done separately and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.sv_activity_no_order_inventory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SvActivityNoOrderInventoryBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by its resource name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path, with id still
    // holding the id that was being searched.
    missingId: {
      id = R.id.btn_submit;
      AppCompatButton btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.changeTypeSelectIv;
      ImageView changeTypeSelectIv = rootView.findViewById(id);
      if (changeTypeSelectIv == null) {
        break missingId;
      }

      id = R.id.changeTypeTv;
      TextView changeTypeTv = rootView.findViewById(id);
      if (changeTypeTv == null) {
        break missingId;
      }

      id = R.id.dis_qc_okNG;
      CheckBox disQcOkNG = rootView.findViewById(id);
      if (disQcOkNG == null) {
        break missingId;
      }

      id = R.id.edt_goods_barcode;
      // findViewById's generic result is cast to ScanEditText on assignment, so a different widget
      // class at this id throws ClassCastException instead of reaching the null check.
      ScanEditText edtGoodsBarcode = rootView.findViewById(id);
      if (edtGoodsBarcode == null) {
        break missingId;
      }

      id = R.id.layoutChangeType;
      LinearLayout layoutChangeType = rootView.findViewById(id);
      if (layoutChangeType == null) {
        break missingId;
      }

      id = R.id.memoClear;
      ImageView memoClear = rootView.findViewById(id);
      if (memoClear == null) {
        break missingId;
      }

      id = R.id.memoEt;
      // Same cast rule as above: the view at memoEt must be an InputEditText.
      InputEditText memoEt = rootView.findViewById(id);
      if (memoEt == null) {
        break missingId;
      }

      // The lookup runs only under this root, so the recyclerview id, also used by
      // SvActivityInventoryBinding, finds only this layout's list.
      id = R.id.recyclerview;
      RecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.tv_goods_amount;
      TextView tvGoodsAmount = rootView.findViewById(id);
      if (tvGoodsAmount == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      TextView tvReset = rootView.findViewById(id);
      if (tvReset == null) {
        break missingId;
      }

      return new SvActivityNoOrderInventoryBinding((LinearLayout) rootView, btnSubmit,
          changeTypeSelectIv, changeTypeTv, disQcOkNG, edtGoodsBarcode, layoutChangeType, memoClear,
          memoEt, recyclerview, tvGoodsAmount, tvReset);
    }
    // E.g. if memoEt alone is missing, the first seven lookups pass, id is R.id.memoEt, and the
    // message ends with id/memoEt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
