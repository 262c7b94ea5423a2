/*
 * Screen for shelving distribution goods by task. It supplies a layout and looks up its scan box,
 * shelved-count label, progress bar, goods list, reset-location label and total label. It then
 * hands these views out through the ShelfByOrderView getters. The screen has no scan or list logic
 * of its own. Behaviour comes from whatever drives these views through that interface, such as the
 * ShelfByTaskPresenter created in getPresenter.
 */
package com.example.distribution.activity.shelftask;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.presenter.shelftask.ShelfByTaskPresenter;
import com.example.distribution.view.ShelfByOrderView;

import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.widget.ScanEditText;

/**
 * 分销上架-按任务上架
 */

public class ShelfByTaskActivity extends BaseActivity implements ShelfByOrderView {
    /**
     * 扫描编辑框
     */
    private ScanEditText edtGoodsBarcode;
    /**
     * 几件上架数量
     */
    private TextView disShelfNum;
    /**
     * 进度条
     */
    private ProductProgressBar pbProgress;
    /**
     * 分销上架商品列表
     */
    private RecyclerView disShelfRecycler;
    /**
     * 重置库位按钮
     */
    private TextView disTvResetPosition;
    /**
     * 合计
     */
    private TextView shelfAll;


    @Override
    public int renderUi() {
        // Reuses the layout named for shelving by order. Every id looked up in init must exist in
        // this layout; if one is missing, findViewById returns null and the matching getter hands
        // out null.
        return R.layout.dis_activity_shelf_by_order;
    }

    @Override
    public void init() {
        setTitleText(getString(R.string.common_put_shelfs_on_by_task));
        edtGoodsBarcode = findViewById(R.id.edt_goods_barcode);
        disShelfNum = findViewById(R.id.dis_shelf_num);
        pbProgress = findViewById(R.id.pb_progress);
        disShelfRecycler = findViewById(R.id.dis_shelf_recycler);
        disTvResetPosition = findViewById(R.id.dis_tv_reset_position);
        shelfAll = findViewById(R.id.shelfAll);
        // The hint joins three parts: the scan prompt, the box text from BoxUtil, and the
        // serial-number hint after a slash, giving prompt + box + "/" + SN hint.
        edtGoodsBarcode.setHint(getString(R.string.dis_please_scan_correct_barcode) + BoxUtil.getBoxStr() + "/" + getString(Hint.SN.getHint()));
    }

    @Override
    public ShelfByTaskPresenter getPresenter() {
        // A new presenter instance is built on each call; none is cached in this class.
        return new ShelfByTaskPresenter();
    }

    @Override
    public ScanEditText getEdtGoodsBarcode() {
        return edtGoodsBarcode;
    }

    @Override
    public TextView getDisShelfNum() {
        return disShelfNum;
    }

    @Override
    public TextView getDisTvResetPosition() {
        return disTvResetPosition;
    }

    @Override
    public ProductProgressBar getPbProgress() {
        return pbProgress;
    }

    @Override
    public RecyclerView getDisShelfRecycler() {
        return disShelfRecycler;
    }

    @Override
    public TextView getShelfAll() {
        return shelfAll;
    }
}
