/*
 * Exposes the widgets of the consolidated receipt screen: scan field, order list, owner rows,
 * scanned-order count, clear text, confirm button and logistics chooser.
 */
package com.ixvivel.simplifiedversion.view.receivegoods;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import df.jky.pda.common.widget.ChooseItemView;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

/**
 * What the presenter reads and drives on its screen (ConsolidatedReceiptActivity).
 */
public interface ConsolidatedReceiptView extends AppBaseView {
    ScanEditText getScanEdit();
    RecyclerView getList();
    /**
     * Two owner containers are given, so the caller can toggle each one on its own, apart from the
     * name text.
     */
    LinearLayout getLayoutOwner();
    LinearLayout getLlOwnerName();
    TextView getTvOwnerName();
    TextView getTvScanedOrderCount();
    TextView getTvClear();
    Button getConfirmBtn();
    ChooseItemView getChooseLogisticView();
}
