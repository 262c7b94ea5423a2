/*
 * Runs the wave check-goods order list. init binds a scan box, a RecyclerView and a
 * SwipeRefreshLayout, and WavesCheckOutListPresenter uses them through InStorageOrdersView. The
 * screen reuses the in-storage orders layout and returns null for the menu, owner and logistics
 * views that the interface also asks for.
 */
package jky.df.pda.goodslocation.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.ChooseItemView;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.presenter.WavesCheckOutListPresenter;
import jky.df.pda.goodslocation.view.InStorageOrdersView;

@Route(path = "/goods/waveCheckoutList")
public class WavesCheckOutListActivity extends BaseActivity implements InStorageOrdersView {

    private ScanEditText scanEditText; //扫描框
    private RecyclerView rlGoodsList; //订单列表
    private SwipeRefreshLayout pullToRefresh; //刷新

    @Override
    public int renderUi() {
        return R.layout.location_activity_instorage_orders;
    }

    @Override
    public void init() {
        setTitleText(Util.getString(R.string.location_wave_checkgoods_title));
        scanEditText = (ScanEditText) bindView(R.id.edt_goods_barcode);
        rlGoodsList = (RecyclerView) bindView(R.id.recycleview_orders);
        pullToRefresh = (SwipeRefreshLayout) bindView(R.id.pull_to_refresh);
        // The hint is the generic scan prompt followed directly by the collect-number label,
        // joined by plain concatenation with no separator.
        scanEditText.setHint(Util.getString(R.string.location_post_scan_hint) + Util.getString(R.string.location_collect_no_tag));
    }

    @Override
    public WavesCheckOutListPresenter getPresenter() {
        // Each call creates a new presenter instance.
        return new WavesCheckOutListPresenter();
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
        return rlGoodsList;
    }

    /**
     * This screen has no menu, owner or logistics widgets, so the getters from here down return
     * null, and any caller using InStorageOrdersView has to handle null.
     */
    @Override
    public View getMenueitem() {
        return null;
    }

    @Override
    public LinearLayout getLlOwnerName() {
        return null;
    }

    @Override
    public TextView getTvOwnerName() {
        return null;
    }

    @Override
    public LinearLayout getLayoutOwner() {
        return null;
    }

    @Override
    public ChooseItemView getChooseLogisticView() {
        return null;
    }
}
