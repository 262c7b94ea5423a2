/*
 * Replenishment registration screen, opened by route, that resolves a barcode scan field, several
 * value text views, a list and a content container. It hands them to RepairRegisterPresenter
 * through the RepairRegisterView getters. It keeps no state beyond these view references, which
 * all stay null until init runs, so the presenter may only use them after that.
 */
package com.example.distribution.activity.replenishment;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.presenter.repair.RepairRegisterPresenter;
import com.example.distribution.view.RepairRegisterView;

import df.jky.pda.common.util.Util;
import df.jky.pda.label.func.FuncActivity;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

@FuncActivity
@Route(path = "/dis/repairRegister")
public class RepairRegisterActivity extends BaseActivity implements RepairRegisterView {
    private ScanEditText mScanEditText;
    private TextView tvGoodsValue;
    private TextView tvStockAmount;
    private TextView tvJianHuoValue;
    private TextView tvGoodsSectionValue;
    private RecyclerView recyclerView;
    private RelativeLayout layoutContext;

    @Override
    public int renderUi() {
        return R.layout.dis_activity_repair_register;
    }

    /**
     * Each id must exist in the layout chosen by renderUi. A missing one leaves its field null,
     * and its getter then returns null.
     */
    @Override
    public void init() {
        setTitleText(Util.getString(R.string.dis_replenishment_registration));
        mScanEditText = findViewById(R.id.edt_goods_barcode);
        tvGoodsValue = findViewById(R.id.tv_goods_value);
        tvStockAmount = findViewById(R.id.tv_stock_amount);
        tvJianHuoValue = findViewById(R.id.tv_jian_huo_value);
        tvGoodsSectionValue = findViewById(R.id.tv_goods_secton_value);
        recyclerView = findViewById(R.id.recyclerView);
        layoutContext = findViewById(R.id.layout_context);

    }

    /**
     * The presenter is created without a model, unlike the repair and pick-up screens, which pass
     * a RepairModel.
     */
    @Override
    public RepairRegisterPresenter getPresenter() {
        return new RepairRegisterPresenter();
    }

    @Override
    public ScanEditText getScanEditText() {
        return mScanEditText;
    }

    @Override
    public TextView getTvGoodsValue() {
        return tvGoodsValue;
    }

    @Override
    public TextView getTvStockAmount() {
        return tvStockAmount;
    }

    @Override
    public TextView getTvJianHuoValue() {
        return tvJianHuoValue;
    }

    @Override
    public TextView getTvGoodsSectonValue() {
        return tvGoodsSectionValue;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public RelativeLayout getLayoutContext() {
        return layoutContext;
    }
}
