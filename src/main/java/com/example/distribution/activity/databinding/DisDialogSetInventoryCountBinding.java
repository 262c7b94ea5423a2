/*
 * Wraps the dis_dialog_set_inventory_count layout: a LinearLayout root with six TextViews, a
 * ScanEditText and a plain View. Inflate builds the tree and passes its root to bind. Bind
 * resolves the eight children in a fixed order and constructs the binding only when all are found,
 * throwing NullPointerException otherwise. Fields are final and assigned once, so the binding
 * always refers to the views of a single inflated tree.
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

public final class DisDialogSetInventoryCountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnOk;

  @NonNull
  public final ScanEditText etCount;

  @NonNull
  public final TextView stockTv;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvMinus;

  /**
   * Declared as a plain View, so whatever view class the layout uses under view_temp is accepted
   * without a cast failure.
   */
  @NonNull
  public final View viewTemp;

  private DisDialogSetInventoryCountBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnCancel, @NonNull TextView btnOk, @NonNull ScanEditText etCount,
      @NonNull TextView stockTv, @NonNull TextView title, @NonNull TextView tvAdd,
      @NonNull TextView tvMinus, @NonNull View viewTemp) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.etCount = etCount;
    this.stockTv = stockTv;
    this.title = title;
    this.tvAdd = tvAdd;
    this.tvMinus = tvMinus;
    this.viewTemp = viewTemp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisDialogSetInventoryCountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the returned root is detached and has no
    // parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisDialogSetInventoryCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the root's layout parameters, while false defers attaching to addView
    // below; attachToParent with a null parent throws there.
    View root = inflater.inflate(R.layout.dis_dialog_set_inventory_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisDialogSetInventoryCountBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one is reported by its id.
    int id;
    // Lookups run btn_cancel, btn_ok, et_count, stockTv, title, tv_add, tv_minus, view_temp; the
    // first null breaks out of the block past the return. For example, if tv_add is missing, the
    // five views before it are found, tv_minus and view_temp are never searched, and the message
    // names tv_add.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      TextView btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.et_count;
      // This lookup casts to ScanEditText, so a different view class under et_count throws
      // ClassCastException instead of reaching the missing-view path.
      ScanEditText etCount = rootView.findViewById(id);
      if (etCount == null) {
        break missingId;
      }

      id = R.id.stockTv;
      TextView stockTv = rootView.findViewById(id);
      if (stockTv == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_add;
      TextView tvAdd = rootView.findViewById(id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tv_minus;
      TextView tvMinus = rootView.findViewById(id);
      if (tvMinus == null) {
        break missingId;
      }

      id = R.id.view_temp;
      View viewTemp = rootView.findViewById(id);
      if (viewTemp == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new DisDialogSetInventoryCountBinding((LinearLayout) rootView, btnCancel, btnOk,
          etCount, stockTv, title, tvAdd, tvMinus, viewTemp);
    }
    // The id left by the failed lookup is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
