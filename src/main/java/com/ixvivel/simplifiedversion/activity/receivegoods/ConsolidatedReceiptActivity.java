/*
 * Runs the merged-receipt order screen, where orders are scanned into a list before they are
 * confirmed. init binds the scan field, the order list, the owner rows, the scanned-count text,
 * the clear action, the confirm button and a logistics chooser. The screen exposes each of these
 * through ConsolidatedReceiptView for ConsolidatedReceiptPresenter. Unlike the receive-goods
 * screens, it registers no click listeners of its own except the menu button.
 */
package com.ixvivel.simplifiedversion.activity.receivegoods;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.presenter.receivegoods.ConsolidatedReceiptPresenter;
import com.ixvivel.simplifiedversion.view.receivegoods.ConsolidatedReceiptView;

import df.jky.pda.common.widget.ChooseItemView;
import df.jky.pda.label.func.FuncActivity;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

/**
 * 合并收货
 */
@FuncActivity()
@Route(path = "/sv/consolidated_receipt")
public class ConsolidatedReceiptActivity extends BaseActivity implements ConsolidatedReceiptView {
    /**
     * Holds the list bound from recycleview_orders in the consolidated-receipt layout.
     */
    RecyclerView rlGoodsList;
    ScanEditText scanEditText;
    private TextView tvOwnerName;
    private LinearLayout llOwnerName;
    private LinearLayout layoutOwner;
    private TextView tvScanedOrderCount;
    private TextView tvClear;
    private Button btConfirm;
    private ChooseItemView chooseLogisticView;

    @Override
    public int renderUi() {
        return R.layout.sv_activity_consolidated_receipt;
    }

    /**
     * Casts each bindView result explicitly; an id that resolves to a different widget type would
     * throw a ClassCastException here.
     */
    @Override
    public void init() {

        setTitleText(getString(R.string.common_consolidated_receipt));

        scanEditText = (ScanEditText) bindView(R.id.edt_goods_barcode);
        rlGoodsList = (RecyclerView) bindView(R.id.recycleview_orders);
        // The hint is set by resource id, not by building a string as the receive-goods screens
        // do.
        scanEditText.setHint(R.string.common_instorage_orders_scan_tag2);
        layoutOwner = (LinearLayout) bindView(R.id.layout_owner);
        tvOwnerName = (TextView) bindView(R.id.tv_owner_name);
        llOwnerName = (LinearLayout) bindView(R.id.ll_owner_name);


        tvScanedOrderCount = (TextView) bindView(R.id.tv_scaned_order_count);
        tvClear = (TextView) bindView(R.id.tv_clear);
        btConfirm = (Button) bindView(R.id.bt_confirm);
        chooseLogisticView = (ChooseItemView) bindView(R.id.chooseLogisticView);

        // The menu click passes the tapped view to showPopView, with no first-click check and no
        // stored reference. The button stays visible.
        addRightButton(R.mipmap.common_ic_menu, v -> ((ConsolidatedReceiptPresenter) presenter).showPopView(v));
    }

    /**
     * Returns a new presenter on each call; the menu lambda casts the inherited presenter field to
     * this type.
     */
    @Override
    public ConsolidatedReceiptPresenter getPresenter() {
        return new ConsolidatedReceiptPresenter();
    }


    @Override
    public ScanEditText getScanEdit() {
        return scanEditText;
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

    /**
     * Returns the logistics chooser bound from chooseLogisticView.
     */
    @Override
    public ChooseItemView getChooseLogisticView() {
        return chooseLogisticView;
    }
}
