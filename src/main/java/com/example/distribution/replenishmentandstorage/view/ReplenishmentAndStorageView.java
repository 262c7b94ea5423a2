/*
 * Declares getters for this screen's scan input field, list and pull-to-refresh layout so code
 * outside the screen can drive them.
 */
package com.example.distribution.replenishmentandstorage.view;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

public interface ReplenishmentAndStorageView extends AppBaseView {

    ScanEditText getScanEditText();
    RecyclerView getRecyclerView();
    SwipeRefreshLayout getSwipeLayout();
}
