/*
 * Hosts the screen for receiving goods into storage by order. init binds a scan field, an order
 * list inside a swipe-refresh wrapper, the owner-name views and a logistics chooser, and
 * InStoragePresenter reaches them through the InStorageOrdersView getters. The activity holds no
 * order data itself. The menu button created in init is kept because showPopView gets no view
 * argument, and getMenueitem is the way to that button. All getters return null before init.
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
import df.jky.pda.router.widget.ScanEditText;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.presenter.InStoragePresenter;
import jky.df.pda.goodslocation.view.InStorageOrdersView;

@FuncActivity
@Route(path = "/goods/instorage_orders")
public class InStorageOrdersActivity extends BaseActivity implements InStorageOrdersView {

    private ScanEditText scanEditText;
    private RecyclerView rlGoodsList;
    private SwipeRefreshLayout pullToRefresh;
    private LinearLayout llOwnerName;
    private LinearLayout layoutOwner;
    private TextView tvOwnerName;
    private ChooseItemView chooseLogisticView;
    /**
     * Holds the view returned by addRightButton, which getMenueitem hands out; it is null until
     * init has added the button.
     */
    private View menuView;

    @Override
    public int renderUi() {
        return R.layout.location_activity_instorage_orders;
    }

    @Override
    public void init() {
        setTitleText(Util.getString(R.string.location_receive_goods_by_order_title));
        scanEditText = (ScanEditText) bindView(R.id.edt_goods_barcode);
        rlGoodsList = (RecyclerView) bindView(R.id.recycleview_orders);
        pullToRefresh = (SwipeRefreshLayout) bindView(R.id.pull_to_refresh);
        scanEditText.setHint(Util.getString(R.string.location_instorage_orders_scan_tag));
        layoutOwner = (LinearLayout) bindView(R.id.layout_owner);
        tvOwnerName = (TextView) bindView(R.id.tv_owner_name);
        llOwnerName = (LinearLayout) bindView(R.id.ll_owner_name);
        // The logistics chooser is only bound here; the activity sets neither its items nor its
        // selection, so that is left to callers of getChooseLogisticView.
        chooseLogisticView = (ChooseItemView) bindView(R.id.chooseLogisticView);
        // The lambda casts the inherited presenter to InStoragePresenter only when clicked, so a
        // presenter of another type would throw ClassCastException; unlike the other screens, the
        // clicked view is not passed on.
        menuView = addRightButton(R.mipmap.common_ic_menu,view -> ((InStoragePresenter) presenter).showPopView());
    }

    @Override
    public InStoragePresenter getPresenter() {
        return new InStoragePresenter();
    }

    @Override
    public ScanEditText getScanEdit() {
        return scanEditText;
    }

    @Override
    public SwipeRefreshLayout getRefreshView() {
        // Returns the swipe-refresh wrapper itself; the activity attaches no refresh listener, so
        // pull-to-refresh does nothing until a caller of this getter sets one.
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
