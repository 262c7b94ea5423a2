/*
 * Declares the out-of-warehouse screen contract on top of AppBaseView, giving access to its
 * widgets: the out type and reason, the scan input, the goods list, confirm and reset, the
 * supplier entry, toggle and picker, and the owner row.
 */
package com.ixvivel.simplifiedversion.outofwarehouse.view;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

public interface OutOfWarehouseView extends AppBaseView {

    TextView getOutTypeView();

    LinearLayout getOutReasonLayout();

    TextView getOutStoreReason();

    ScanEditText getScanEditText();

    RecyclerView getRecyclerView();

    AppCompatButton getBtConfirm();

    TextView getResetView();

    EditText getTvSupplier();

    LinearLayout getSupplierLayout();

    View getShowHideIv();

    View getChooseSupplier();

    LinearLayout getLayoutOwner();

    TextView getTvOwnerName();
}
