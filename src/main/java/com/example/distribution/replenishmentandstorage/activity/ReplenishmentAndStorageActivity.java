/*
 * Screen for replenishment and storage. It binds a scan field, a list and a swipe-to-refresh
 * layout, sets the title and the invoice-number hint, and shows the title bar's right-hand text
 * view. It exposes these views through ReplenishmentAndStorageView and builds a
 * ReplenishmentAndStoragePresenter.
 */
package com.example.distribution.replenishmentandstorage.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.distribution.activity.R;
import com.example.distribution.replenishmentandstorage.presenter.ReplenishmentAndStoragePresenter;
import com.example.distribution.replenishmentandstorage.view.ReplenishmentAndStorageView;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

/**
 * Registers this screen with ARouter under this path so it can be opened by path instead of by
 * class.
 */
@Route(path = "/dis/replenishment/and/storage")
public class ReplenishmentAndStorageActivity extends BaseActivity implements ReplenishmentAndStorageView {
    private ScanEditText scanEditText;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout mSwipeLayout;

    @Override
    public int renderUi() {
        return R.layout.dis_activity_replenishment_and_storage;
    }

    @Override
    public void init() {
        // Fields must be bound here before the getters are used, since they return the fields as
        // they stand.
        recyclerView = findViewById(R.id.recyclerView);
        scanEditText = findViewById(R.id.edt_goods_barcode);
        mSwipeLayout = findViewById(R.id.pull_to_refresh);
        setTitleText(Util.getString(R.string.common_replenishment_and_storage));
        scanEditText.setHint(Util.getString(R.string.dis_input_invoice_no));
        // The right-hand title text is visible on this screen.
        getRightTextView().setVisibility(View.VISIBLE);

    }

    @Override
    public ReplenishmentAndStoragePresenter getPresenter() {
        // A new presenter is created on each call.
        return new ReplenishmentAndStoragePresenter();
    }

    @Override
    public ScanEditText getScanEditText() {
        return scanEditText;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public SwipeRefreshLayout getSwipeLayout() {
        return mSwipeLayout;
    }
}
