/*
 * Shows the receiving-and-boxing order list, registered under a route path and marked as a
 * function screen. `init` binds the scan field, the order list, the pull-to-refresh container, the
 * owner rows and the logistics chooser. It also adds a right-hand menu button that opens the
 * presenter's popup. The presenter drives the list and refresh through the `InStorageOrdersView`
 * getters, each of which returns a field set in `init`.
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
import df.jky.pda.label.func.FuncActivity;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.widget.ScanEditText;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.presenter.ReceivingAndBoxingOrdersPresenter;
import jky.df.pda.goodslocation.view.InStorageOrdersView;

@FuncActivity
@Route(path = "/goods/goods_receive_and_boxing")
public class ReceivingAndBoxingOrdersActivity extends BaseActivity implements InStorageOrdersView {
    private ScanEditText scanEditText;
    private RecyclerView rlGoodsList;
    private SwipeRefreshLayout pullToRefresh;
    private LinearLayout layoutOwner;
    private View menuView;
    private TextView tvOwnerName;
    private LinearLayout llOwnerName;
    private ChooseItemView chooseLogisticView;

    @Override
    public int renderUi() {
        return R.layout.location_activity_instorage_orders;
    }

    public void init() {
        setTitleText(Util.getString(R.string.common_receive_and_boxing));
        scanEditText = bindView(R.id.edt_goods_barcode);
        rlGoodsList = bindView(R.id.recycleview_orders);
        pullToRefresh = bindView(R.id.pull_to_refresh);

        // The hint is built by `HintUtil` from three `Hint` constants rather than from one string
        // resource, so its wording follows whatever those constants produce.
        scanEditText.setHint(HintUtil.hint(true, Hint.STORAGE, Hint.ASSOCIATED, Hint.GOODS));
        layoutOwner = bindView(R.id.layout_owner);
        tvOwnerName = bindView(R.id.tv_owner_name);
        llOwnerName = bindView(R.id.ll_owner_name);
        chooseLogisticView = bindView(R.id.chooseLogisticView);

        // The click handler casts `presenter` to `ReceivingAndBoxingOrdersPresenter`, which holds
        // because `getPresenter` returns that type. The button is stored in `menuView` so
        // `getMenueitem` can hand it to the presenter.
        menuView = addRightButton(R.mipmap.common_ic_menu, v -> {
            ((ReceivingAndBoxingOrdersPresenter) presenter).showPopView();
        });
    }

    /**
     * A fresh presenter per call; the base class decides when it is called and keeps the result in
     * `presenter`.
     */
    @Override
    public ReceivingAndBoxingOrdersPresenter getPresenter() {
        return new ReceivingAndBoxingOrdersPresenter();
    }

    @Override
    public ScanEditText getScanEdit() {
        return scanEditText;
    }

    /**
     * Returned to the presenter, which owns the pull-to-refresh behaviour; this class sets no
     * refresh listener.
     */
    @Override
    public SwipeRefreshLayout getRefreshView() {
        return pullToRefresh;
    }

    @Override
    public RecyclerView getList() {
        return rlGoodsList;
    }

    @Override
    public View getMenueitem() {
        return menuView;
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
