/*
 * Screen for orders waiting for distribution, opened through the ARouter path
 * /goods/waiting_for_distribution. init binds the scan field, order list, pull-to-refresh layout
 * and confirm button from the layout. The getters hand these views to the
 * WaitingForDistributionPresenter built in getPresenter, which reaches the screen through the
 * WaitingForDistributionView interface.
 */
package jky.df.pda.goodslocation.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import df.jky.pda.common.util.Util;
import df.jky.pda.label.func.FuncActivity;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.presenter.WaitingForDistributionPresenter;
import jky.df.pda.goodslocation.view.WaitingForDistributionView;

/**
 * 待配货
 */
@FuncActivity
@Route(path = "/goods/waiting_for_distribution")
public class WaitingForDistributionActivity extends BaseActivity implements WaitingForDistributionView {

    private ScanEditText scanEditText;
    private RecyclerView rlOrderList;
    private SwipeRefreshLayout pullToRefresh;
    private Button btnConfirm;

    @Override
    public int renderUi() {
        return R.layout.location_activity_waiting_for_distribution;
    }

    @Override
    public void init() {
        setTitleText(Util.getString(R.string.common_waiting_for_distribution));
        // Each cast expects the view type declared in location_activity_waiting_for_distribution;
        // a view of another type makes the cast throw.
        scanEditText = (ScanEditText) bindView(R.id.edt_goods_barcode);
        rlOrderList = (RecyclerView) bindView(R.id.recycleview_orders);
        pullToRefresh = (SwipeRefreshLayout) bindView(R.id.pull_to_refresh);
        btnConfirm = (Button) bindView(R.id.btn_confirm);
        scanEditText.setHint(Util.getString(R.string.location_waiting_for_distribution_scan_hint));
    }

    @Override
    public WaitingForDistributionPresenter getPresenter() {
        return new WaitingForDistributionPresenter();
    }

    @Override
    public ScanEditText getScanEdit() {
        return scanEditText;
    }

    @Override
    public SwipeRefreshLayout getRefreshView() {
        return pullToRefresh;
    }

    @Override
    public RecyclerView getList() {
        return rlOrderList;
    }

    @Override
    public Button getBtnComfirm() {
        return btnConfirm;
    }

    @Override
    public View getMenueitem() {
        // This screen has no menu item, so callers going through WaitingForDistributionView
        // receive null.
        return null;
    }
}
