/*
 * Screen for confirming a receipt. It supplies its layout, binds a barcode scan field,
 * order-number, receive-all and goods-amount labels, a confirm button and a list in init, and sets
 * the title and scan hint. It exposes these widgets through the ConfirmReceiptView getters and
 * builds a ConfirmReceiptPresenter.
 */
package com.example.distribution.replenishmentandstorage.activity;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.replenishmentandstorage.presenter.ConfirmReceiptPresenter;
import com.example.distribution.replenishmentandstorage.view.ConfirmReceiptView;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

public class ConfirmReceiptActivity extends BaseActivity implements ConfirmReceiptView {
    private ScanEditText scanEditText;
    private TextView tvOrderNo;
    private TextView tvReceiveAll;
    private TextView tvGoodsAmount;
    private AppCompatButton btnConfirm;
    private RecyclerView recycleview;

    @Override
    public int renderUi() {
        return R.layout.dis_activity_confirm_receipt;
    }

    @Override
    public void init() {
        // The getters return these fields, so they stay null until init has bound them.
        scanEditText = findViewById(R.id.edt_goods_barcode);
        tvOrderNo = findViewById(R.id.tv_order_no);
        tvReceiveAll = findViewById(R.id.tv_receive_all);
        tvGoodsAmount = findViewById(R.id.tv_goods_amount);
        btnConfirm = findViewById(R.id.bt_confirm);
        recycleview = findViewById(R.id.recyclerView);
        setTitleText(Util.getString(R.string.dis_confirm_receipt));
        // The hint text comes from a string resource rather than the layout.
        scanEditText.setHint(Util.getString(R.string.dis_barcode_no_name));
    }

    @Override
    public ConfirmReceiptPresenter getPresenter() {
        // Each call builds a new presenter; no instance is cached here.
        return new ConfirmReceiptPresenter();
    }

    @Override
    public ScanEditText getScanEditText() {
        return scanEditText;
    }

    @Override
    public TextView getTvOrderNo() {
        return tvOrderNo;
    }

    @Override
    public TextView getTvReceiveAll() {
        return tvReceiveAll;
    }

    @Override
    public TextView getTvGoodsAmount() {
        return tvGoodsAmount;
    }

    @Override
    public AppCompatButton getBtnConfirm() {
        return btnConfirm;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recycleview;
    }
}
