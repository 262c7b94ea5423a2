/*
 * Runs the in-storage order list screen: a scan field, a swipe-to-refresh order list, owner rows
 * and a logistics chooser. Its layout is separate from the receipt screens. init binds these
 * widgets and adds a menu button that calls InStoragePresenter.showPopView. The presenter reaches
 * the widgets through the InStorageOrdersView getters, which return null before init runs.
 */
package com.ixvivel.simplifiedversion.activity.receivegoods;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.presenter.receivegoods.InStoragePresenter;
import com.ixvivel.simplifiedversion.view.receivegoods.InStorageOrdersView;

import df.jky.pda.common.widget.ChooseItemView;
import df.jky.pda.label.func.FuncActivity;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

@FuncActivity()
@Route(path = "/sv/instorage_orders")
public class InStorageOrdersActivity extends BaseActivity implements InStorageOrdersView {
    RecyclerView rlGoodsList;
    ScanEditText scanEditText;
    private TextView tvOwnerName;
    private LinearLayout llOwnerName;
    private LinearLayout layoutOwner;
    private ChooseItemView chooseLogisticView;
    /**
     * Holds the SwipeRefreshLayout from pull_to_refresh; getRefreshView exposes it so refresh
     * handling can live outside this class.
     */
    private SwipeRefreshLayout pulLtoRefresh;

    @Override
    public int renderUi() {
        return R.layout.sv_activity_instorage_orders;
    }

    /**
     * Binds widgets with explicit casts, so each id must match the view type it is cast to.
     */
    @Override
    public void init() {

        setTitleText(getString(R.string.sv_instorage_title));

        scanEditText = (ScanEditText) bindView(R.id.edt_goods_barcode);
        rlGoodsList = (RecyclerView) bindView(R.id.recycleview_orders);
        pulLtoRefresh = (SwipeRefreshLayout) bindView(R.id.pull_to_refresh);
        // The hint comes from its own resource id, separate from the receipt screens' hints.
        scanEditText.setHint(R.string.sv_instorage_hint);
        layoutOwner = (LinearLayout) bindView(R.id.layout_owner);
        tvOwnerName = (TextView) bindView(R.id.tv_owner_name);
        llOwnerName = (LinearLayout) bindView(R.id.ll_owner_name);
        chooseLogisticView = (ChooseItemView) bindView(R.id.chooseLogisticView);

        // The menu click casts the presenter field to InStoragePresenter and passes the tapped
        // view to showPopView, with no repeat-click check.
        addRightButton(R.mipmap.common_ic_menu, v -> ((InStoragePresenter) presenter).showPopView(v));
    }

    /**
     * Returns a new InStoragePresenter on each call; the menu lambda depends on the presenter
     * field holding this type.
     */
    @Override
    public InStoragePresenter getPresenter() {
        return new InStoragePresenter();
    }


    @Override
    public ScanEditText getScanEdit() {
        return scanEditText;
    }

    /**
     * Returns the refresh layout bound in init, or null if called before init.
     */
    @Override
    public SwipeRefreshLayout getRefreshView() {
        return pulLtoRefresh;
    }


    @Override
    public RecyclerView getList() {
        return rlGoodsList;
    }

    @Override
    public LinearLayout getLayoutOwner() {
        return layoutOwner;
    }

    @Override
    public LinearLayout getLlOwnerName() {
        return llOwnerName;
    }

    @Override
    public TextView getTvOwnerName() {
        return tvOwnerName;
    }

    @Override
    public ChooseItemView getChooseLogisticView() {
        return chooseLogisticView;
    }
}
