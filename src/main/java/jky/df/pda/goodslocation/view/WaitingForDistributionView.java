/*
 * Exposes a RecyclerView inside a SwipeRefreshLayout, a scan field, a confirm button and a menu
 * item view for a waiting-for-distribution screen.
 */
package jky.df.pda.goodslocation.view;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

public interface WaitingForDistributionView extends AppBaseView {
    RecyclerView getList();
    ScanEditText getScanEdit();
    SwipeRefreshLayout getRefreshView();
    Button getBtnComfirm();
    View getMenueitem();
}
