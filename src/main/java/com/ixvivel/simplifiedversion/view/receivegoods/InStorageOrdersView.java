/*
 * Exposes the widgets of the in-storage order list screen: scan field, pull-to-refresh wrapper,
 * order list, owner rows and logistics chooser.
 */
package com.ixvivel.simplifiedversion.view.receivegoods;

import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import df.jky.pda.common.widget.ChooseItemView;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

/**
 * What the presenter reads and drives on its screen (InStorageOrdersActivity).
 */
public interface InStorageOrdersView extends AppBaseView {
    ScanEditText getScanEdit();
    /**
     * The layout is handed out whole so the caller can set its refresh listener and end the
     * spinner with setRefreshing(false).
     */
    SwipeRefreshLayout getRefreshView();
    RecyclerView getList();
    LinearLayout getLayoutOwner();
    LinearLayout getLlOwnerName();
    TextView getTvOwnerName();
    ChooseItemView getChooseLogisticView();
}
