/*
 * Screen contract for an inbound-order list that pairs a SwipeRefreshLayout with a RecyclerView,
 * and adds a scan field, a ChooseItemView picker and an owner-name row. The refresh indicator is a
 * separate widget, so code that starts a reload also has to stop it on the returned
 * SwipeRefreshLayout.
 */
package jky.df.pda.goodslocation.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import df.jky.pda.common.widget.ChooseItemView;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

public interface InStorageOrdersView extends AppBaseView {
    SwipeRefreshLayout getRefreshView();
    View getMenueitem();
    ScanEditText getScanEdit();
    RecyclerView getList();
    TextView getTvOwnerName();
    LinearLayout getLlOwnerName();
    ChooseItemView getChooseLogisticView();
    LinearLayout getLayoutOwner();
}
