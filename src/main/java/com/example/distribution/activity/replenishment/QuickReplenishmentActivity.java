/*
 * Quick replenishment billing screen, opened by route, that binds a barcode scan field, a goods
 * list and a confirm button. It exposes them to its QuickReplenishmentPresenter through the
 * QuickReplenishmentView getters.
 */
package com.example.distribution.activity.replenishment;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.presenter.repair.QuickReplenishmentPresenter;
import com.example.distribution.view.QuickReplenishmentView;

import df.jky.pda.label.func.FuncActivity;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

/**
 * 快速补货界面
 */
@FuncActivity
@Route(path = "/dis/replenishmentBilling")
public class QuickReplenishmentActivity extends BaseActivity implements QuickReplenishmentView {

    private ScanEditText scanEditText;
    private RecyclerView rlGoodsList;
    private Button btConfirm;

    @Override
    public int renderUi() {
        return R.layout.dis_activity_quick_replenishment;
    }

    @Override
    public void init() {
        setTitleText(getString(R.string.dis_replenishment_billing));
        scanEditText = bindView(R.id.edt_goods_barcode);
        btConfirm = bindView(R.id.bt_confirm);
        rlGoodsList = bindView(R.id.rl_goods_list);

        // Confirm clicks go straight to the presenter, which must implement View.OnClickListener
        // and must already exist when init runs. A null presenter would leave the button with no
        // listener.
        btConfirm.setOnClickListener(presenter);
    }

    /**
     * Each call builds a fresh presenter, with no model passed in.
     */
    @Override
    public QuickReplenishmentPresenter getPresenter() {
        return new QuickReplenishmentPresenter();
    }

    @Override
    public ScanEditText getScanEdit() {
        return scanEditText;
    }

    @Override
    public Button getConfirmBtn() {
        return btConfirm;
    }

    @Override
    public RecyclerView getList() {
        return rlGoodsList;
    }
}
