/*
 * Inflates the common_item_production_batch layout, or wraps an existing copy, and exposes
 * seventeen of its views plus the LinearLayout root through final typed fields. The fields include
 * four ImageViews, two InputEditText fields, one plain EditText, four nested LinearLayouts and six
 * TextViews. Both inflate overloads pass the root to bind, which finds every view by id in a fixed
 * order and calls the private constructor only after all seventeen are found. A missing view stops
 * bind with a NullPointerException naming its resource. A view whose type differs from its field's
 * type fails with a ClassCastException at its lookup.
 */
package df.jky.pda.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.common.R;
import df.jky.pda.router.widget.InputEditText;

/**
 * Each field refers to a view inside the tree under getRoot, so changing text or visibility
 * through a field acts directly on the inflated row.
 */
public final class CommonItemProductionBatchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnDateOfExpiry;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final ImageView btnProductionDate;

  /**
   * Declared as the InputEditText widget, not a plain EditText, so the layout must use that class
   * for edt_batch_no or bind fails with a ClassCastException.
   */
  @NonNull
  public final InputEditText edtBatchNo;

  @NonNull
  public final EditText edtShelfLife;

  @NonNull
  public final InputEditText etProductionBatch;

  @NonNull
  public final ImageView ivSelectBatch;

  @NonNull
  public final LinearLayout llBatchDate;

  @NonNull
  public final LinearLayout llExpirationDate;

  @NonNull
  public final LinearLayout llShelfLife;

  @NonNull
  public final LinearLayout llShelfLifeUnit;

  @NonNull
  public final TextView tvDateOfExpiry;

  @NonNull
  public final TextView tvProductionDate;

  @NonNull
  public final TextView tvReceiveNum;

  @NonNull
  public final TextView tvRejectNum;

  @NonNull
  public final TextView tvShelfLifeUnit;

  @NonNull
  public final TextView tvSupplier;

  /**
   * The argument order must match bind's call exactly; the argument groups share types, so
   * swapping two ImageViews or two TextViews would still compile but bind the wrong views.
   */
  private CommonItemProductionBatchBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnDateOfExpiry, @NonNull ImageView btnDelete,
      @NonNull ImageView btnProductionDate, @NonNull InputEditText edtBatchNo,
      @NonNull EditText edtShelfLife, @NonNull InputEditText etProductionBatch,
      @NonNull ImageView ivSelectBatch, @NonNull LinearLayout llBatchDate,
      @NonNull LinearLayout llExpirationDate, @NonNull LinearLayout llShelfLife,
      @NonNull LinearLayout llShelfLifeUnit, @NonNull TextView tvDateOfExpiry,
      @NonNull TextView tvProductionDate, @NonNull TextView tvReceiveNum,
      @NonNull TextView tvRejectNum, @NonNull TextView tvShelfLifeUnit,
      @NonNull TextView tvSupplier) {
    this.rootView = rootView;
    this.btnDateOfExpiry = btnDateOfExpiry;
    this.btnDelete = btnDelete;
    this.btnProductionDate = btnProductionDate;
    this.edtBatchNo = edtBatchNo;
    this.edtShelfLife = edtShelfLife;
    this.etProductionBatch = etProductionBatch;
    this.ivSelectBatch = ivSelectBatch;
    this.llBatchDate = llBatchDate;
    this.llExpirationDate = llExpirationDate;
    this.llShelfLife = llShelfLife;
    this.llShelfLifeUnit = llShelfLifeUnit;
    this.tvDateOfExpiry = tvDateOfExpiry;
    this.tvProductionDate = tvProductionDate;
    this.tvReceiveNum = tvReceiveNum;
    this.tvRejectNum = tvRejectNum;
    this.tvShelfLifeUnit = tvShelfLifeUnit;
    this.tvSupplier = tvSupplier;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonItemProductionBatchBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without layout parameters from its XML size attributes until
    // some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonItemProductionBatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned view is the row's root; parent, if given, only
    // sets that root's layout parameters.
    View root = inflater.inflate(R.layout.common_item_production_batch, parent, false);
    if (attachToParent) {
      // Passing true for attachToParent with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonItemProductionBatchBinding bind(@NonNull View rootView) {
    // Look up each required view; on the first missing one, report its resource name.
    int id;
    // Each id is stored before its lookup, so a break leaves id naming the first missing view in
    // the order below; for example, if ll_shelf_life is absent, the lookups for ll_shelf_life_unit
    // and all later ids never run.
    missingId: {
      id = R.id.btn_date_of_expiry;
      ImageView btnDateOfExpiry = rootView.findViewById(id);
      if (btnDateOfExpiry == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      ImageView btnDelete = rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_production_date;
      ImageView btnProductionDate = rootView.findViewById(id);
      if (btnProductionDate == null) {
        break missingId;
      }

      id = R.id.edt_batch_no;
      // The lookup's result is cast to InputEditText on assignment, so a view of another class
      // under edt_batch_no throws a ClassCastException here instead of breaking out with a null.
      InputEditText edtBatchNo = rootView.findViewById(id);
      if (edtBatchNo == null) {
        break missingId;
      }

      id = R.id.edt_shelf_life;
      // Only a plain EditText is required here, so edt_shelf_life may be any EditText subclass.
      EditText edtShelfLife = rootView.findViewById(id);
      if (edtShelfLife == null) {
        break missingId;
      }

      id = R.id.et_production_batch;
      InputEditText etProductionBatch = rootView.findViewById(id);
      if (etProductionBatch == null) {
        break missingId;
      }

      id = R.id.iv_select_batch;
      ImageView ivSelectBatch = rootView.findViewById(id);
      if (ivSelectBatch == null) {
        break missingId;
      }

      id = R.id.ll_batch_date;
      // findViewById searches the root and all its descendants, so the nested LinearLayouts and
      // their children are found no matter how deeply they sit.
      LinearLayout llBatchDate = rootView.findViewById(id);
      if (llBatchDate == null) {
        break missingId;
      }

      id = R.id.ll_expiration_date;
      LinearLayout llExpirationDate = rootView.findViewById(id);
      if (llExpirationDate == null) {
        break missingId;
      }

      id = R.id.ll_shelf_life;
      LinearLayout llShelfLife = rootView.findViewById(id);
      if (llShelfLife == null) {
        break missingId;
      }

      id = R.id.ll_shelf_life_unit;
      LinearLayout llShelfLifeUnit = rootView.findViewById(id);
      if (llShelfLifeUnit == null) {
        break missingId;
      }

      id = R.id.tv_date_of_expiry;
      TextView tvDateOfExpiry = rootView.findViewById(id);
      if (tvDateOfExpiry == null) {
        break missingId;
      }

      id = R.id.tv_production_date;
      TextView tvProductionDate = rootView.findViewById(id);
      if (tvProductionDate == null) {
        break missingId;
      }

      id = R.id.tv_receive_num;
      TextView tvReceiveNum = rootView.findViewById(id);
      if (tvReceiveNum == null) {
        break missingId;
      }

      id = R.id.tv_reject_num;
      TextView tvRejectNum = rootView.findViewById(id);
      if (tvRejectNum == null) {
        break missingId;
      }

      id = R.id.tv_shelf_life_unit;
      TextView tvShelfLifeUnit = rootView.findViewById(id);
      if (tvShelfLifeUnit == null) {
        break missingId;
      }

      id = R.id.tv_supplier;
      TextView tvSupplier = rootView.findViewById(id);
      if (tvSupplier == null) {
        break missingId;
      }

      // The root must be a LinearLayout; binding a view of any other type fails with a
      // ClassCastException at this cast.
      return new CommonItemProductionBatchBinding((LinearLayout) rootView, btnDateOfExpiry,
          btnDelete, btnProductionDate, edtBatchNo, edtShelfLife, etProductionBatch, ivSelectBatch,
          llBatchDate, llExpirationDate, llShelfLife, llShelfLifeUnit, tvDateOfExpiry,
          tvProductionDate, tvReceiveNum, tvRejectNum, tvShelfLifeUnit, tvSupplier);
    }
    // The message ends with the package:id/entry name, for example ":id/tv_reject_num" when that
    // TextView is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
