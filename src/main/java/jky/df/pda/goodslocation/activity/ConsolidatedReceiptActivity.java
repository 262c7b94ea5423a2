/*
 * Runs the consolidated-receipt entry screen, built on its own layout. It binds the scan box,
 * order list, owner rows, scanned-order count, clear text, confirm button and logistics chooser,
 * and exposes each through ConsolidatedReceiptView for ConsolidatedReceiptPresenter. Apart from
 * the menu button, init attaches no listeners, so taps on the other views are handled only if code
 * using the getters wires them.
 */
package jky.df.pda.goodslocation.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.ChooseItemView;
import df.jky.pda.label.func.FuncActivity;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.presenter.ConsolidatedReceiptPresenter;
import jky.df.pda.goodslocation.view.ConsolidatedReceiptView;

/**
 * 合单收货
 */
@FuncActivity
@Route(path = "/goods/consolidated_receipt")
public class ConsolidatedReceiptActivity extends BaseActivity implements ConsolidatedReceiptView {


    private ScanEditText scanEditText;
    //扫描框组件
    private RecyclerView rlGoodsList;
    private LinearLayout layoutOwner;
    private LinearLayout llOwnerName;
    private TextView tvOwnerName;
    private TextView tvScanedOrderCount;
    private TextView tvClear;
    private Button btConfirm;//确定按钮
    private ChooseItemView chooseLogisticView;//选择物流公司控件

    @Override
    public int renderUi() {
        // A layout separate from the two receive-goods screens, so its ids such as
        // recycleview_orders exist only here.
        return R.layout.location_activity_consolidated_receipt;
    }

    @Override
    public void init() {
        setTitleText(Util.getString(R.string.common_consolidated_receipt));
        scanEditText = (ScanEditText) bindView(R.id.edt_goods_barcode);
        rlGoodsList = (RecyclerView) bindView(R.id.recycleview_orders);
        // The hint comes from a fixed string resource, unlike the receive screens, which build
        // theirs from BoxUtil parts.
        scanEditText.setHint(Util.getString(R.string.common_instorage_orders_scan_tag2));
        layoutOwner = (LinearLayout) bindView(R.id.layout_owner);
        tvOwnerName = (TextView) bindView(R.id.tv_owner_name);
        llOwnerName = (LinearLayout) bindView(R.id.ll_owner_name);
        tvScanedOrderCount = (TextView) bindView(R.id.tv_scaned_order_count);
        tvClear = (TextView) bindView(R.id.tv_clear);
        btConfirm = (Button) bindView(R.id.bt_confirm);
        chooseLogisticView = (ChooseItemView) bindView(R.id.chooseLogisticView);
        // Unlike the other two screens, there is no isFirstClick guard, so every tap calls
        // showPopView. The menu also stays visible, and the cast requires presenter to be a
        // ConsolidatedReceiptPresenter.
        menuView = addRightButton(R.mipmap.common_ic_menu, view -> ((ConsolidatedReceiptPresenter) presenter).showPopView());
    }

    @Override
    public ConsolidatedReceiptPresenter getPresenter() {
        // Returns a new presenter instance on each call.
        return new ConsolidatedReceiptPresenter();
    }

    @Override
    public ScanEditText getScanEdit() {
        return scanEditText;
    }

    /**
     * Assigned only in init, so getMenueitem returns null before init.
     */
    private View menuView;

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
    public TextView getTvScanedOrderCount() {
        return tvScanedOrderCount;
    }

    @Override
    public TextView getTvClear() {
        return tvClear;
    }

    @Override
    public Button getConfirmBtn() {
        return btConfirm;
    }

    @Override
    public ChooseItemView getChooseLogisticView() {
        return chooseLogisticView;
    }
}
