/*
 * Holds typed references to the views of the common_activity_add_batch layout, so callers can skip
 * repeated findViewById calls. The inflate overloads build the view tree and pass it to bind. bind
 * looks up each required id in a fixed order and then either constructs the binding or throws,
 * naming the first id it did not find. Once built, every field is final and points into one tree
 * rooted at a LinearLayout.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import df.jky.pda.common.R;
import df.jky.pda.router.widget.InputEditText;

public final class CommonActivityAddBatchBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. It is private, so callers reach it only
   * through that method.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btConfirm;

  @NonNull
  public final InputEditText edtBatchNo;

  @NonNull
  public final InputEditText edtBatchNumber;

  @NonNull
  public final EditText edtShelfLife;

  @NonNull
  public final ImageView ivSelectBatch;

  @NonNull
  public final ImageView ivSelectBatchDate;

  @NonNull
  public final ImageView ivSelectGspBatchno;

  @NonNull
  public final LinearLayout llBatchDate;

  @NonNull
  public final LinearLayout llBatchNumber;

  /**
   * Same object as rootView. bind takes it from the root itself rather than by looking up an id.
   */
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llExpirationDate;

  @NonNull
  public final LinearLayout llShelfLife;

  @NonNull
  public final LinearLayout llShelfLifeUnit;

  @NonNull
  public final LinearLayout llSupplier;

  @NonNull
  public final TextView tvBatchCreatDate;

  @NonNull
  public final TextView tvExpirationDate;

  @NonNull
  public final TextView tvShelfLifeUnit;

  @NonNull
  public final TextView tvSupplier;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private CommonActivityAddBatchBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btConfirm, @NonNull InputEditText edtBatchNo,
      @NonNull InputEditText edtBatchNumber, @NonNull EditText edtShelfLife,
      @NonNull ImageView ivSelectBatch, @NonNull ImageView ivSelectBatchDate,
      @NonNull ImageView ivSelectGspBatchno, @NonNull LinearLayout llBatchDate,
      @NonNull LinearLayout llBatchNumber, @NonNull LinearLayout llContent,
      @NonNull LinearLayout llExpirationDate, @NonNull LinearLayout llShelfLife,
      @NonNull LinearLayout llShelfLifeUnit, @NonNull LinearLayout llSupplier,
      @NonNull TextView tvBatchCreatDate, @NonNull TextView tvExpirationDate,
      @NonNull TextView tvShelfLifeUnit, @NonNull TextView tvSupplier) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.edtBatchNo = edtBatchNo;
    this.edtBatchNumber = edtBatchNumber;
    this.edtShelfLife = edtShelfLife;
    this.ivSelectBatch = ivSelectBatch;
    this.ivSelectBatchDate = ivSelectBatchDate;
    this.ivSelectGspBatchno = ivSelectGspBatchno;
    this.llBatchDate = llBatchDate;
    this.llBatchNumber = llBatchNumber;
    this.llContent = llContent;
    this.llExpirationDate = llExpirationDate;
    this.llShelfLife = llShelfLife;
    this.llShelfLifeUnit = llShelfLifeUnit;
    this.llSupplier = llSupplier;
    this.tvBatchCreatDate = tvBatchCreatDate;
    this.tvExpirationDate = tvExpirationDate;
    this.tvShelfLifeUnit = tvShelfLifeUnit;
    this.tvSupplier = tvSupplier;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonActivityAddBatchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere. The caller has to add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonActivityAddBatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false here even when the caller asks for attachment. The parent
    // is given only so the inflater can build layout params for the root, and the attaching is
    // done by hand below. When attachToParent is true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.common_activity_add_batch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonActivityAddBatchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The label lets each failed lookup jump straight to the exception below, with id still
    // holding the id that failed; reaching the return means every lookup succeeded. For example,
    // if edt_batch_no is absent, id is R.id.edt_batch_no when the block is left, and the message
    // names that resource even if later views are missing too.
    missingId: {
      id = R.id.bt_confirm;
      AppCompatButton btConfirm = rootView.findViewById(id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.edt_batch_no;
      InputEditText edtBatchNo = rootView.findViewById(id);
      if (edtBatchNo == null) {
        break missingId;
      }

      id = R.id.edt_batch_number;
      InputEditText edtBatchNumber = rootView.findViewById(id);
      if (edtBatchNumber == null) {
        break missingId;
      }

      id = R.id.edt_shelf_life;
      EditText edtShelfLife = rootView.findViewById(id);
      if (edtShelfLife == null) {
        break missingId;
      }

      id = R.id.iv_select_batch;
      ImageView ivSelectBatch = rootView.findViewById(id);
      if (ivSelectBatch == null) {
        break missingId;
      }

      id = R.id.iv_select_batch_date;
      ImageView ivSelectBatchDate = rootView.findViewById(id);
      if (ivSelectBatchDate == null) {
        break missingId;
      }

      id = R.id.iv_select_gsp_batchno;
      ImageView ivSelectGspBatchno = rootView.findViewById(id);
      if (ivSelectGspBatchno == null) {
        break missingId;
      }

      id = R.id.ll_batch_date;
      LinearLayout llBatchDate = rootView.findViewById(id);
      if (llBatchDate == null) {
        break missingId;
      }

      id = R.id.ll_batch_number;
      LinearLayout llBatchNumber = rootView.findViewById(id);
      if (llBatchNumber == null) {
        break missingId;
      }

      // There is no lookup for ll_content: the root itself fills this field. If the layout's root
      // is not a LinearLayout, this cast throws ClassCastException rather than the missing-view
      // exception.
      LinearLayout llContent = (LinearLayout) rootView;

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

      id = R.id.ll_supplier;
      LinearLayout llSupplier = rootView.findViewById(id);
      if (llSupplier == null) {
        break missingId;
      }

      id = R.id.tv_batch_creat_date;
      TextView tvBatchCreatDate = rootView.findViewById(id);
      if (tvBatchCreatDate == null) {
        break missingId;
      }

      id = R.id.tv_expiration_date;
      TextView tvExpirationDate = rootView.findViewById(id);
      if (tvExpirationDate == null) {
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

      // The root is cast again for the rootView field, so rootView and llContent refer to the same
      // object.
      return new CommonActivityAddBatchBinding((LinearLayout) rootView, btConfirm, edtBatchNo,
          edtBatchNumber, edtShelfLife, ivSelectBatch, ivSelectBatchDate, ivSelectGspBatchno,
          llBatchDate, llBatchNumber, llContent, llExpirationDate, llShelfLife, llShelfLifeUnit,
          llSupplier, tvBatchCreatDate, tvExpirationDate, tvShelfLifeUnit, tvSupplier);
    }
    // getResourceName turns the numeric id into its full resource name, so the message says which
    // view is missing instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
