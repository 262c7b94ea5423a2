/*
 * Local settings screen with one toggle. The anonymous presenter's init forces the toggle on and
 * makes it unclickable, and the activity marks itself through the inherited isLocalSettingActivity
 * flag.
 */
package com.example.distribution.replenishmentandstorage.activity;

import com.example.distribution.activity.R;
import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenterImpl;

/**
 * 本地设置
 */
public class ReplenishmentAndStorageSetActivity extends BaseActivity {
    private ToggleButton btnInvoice;

    @Override
    public int renderUi() {
        return R.layout.dis_activity_replenishment_and_storage_set;
    }

    @Override
    public void init() {
        btnInvoice = findViewById(R.id.btn_invoice);
        setTitleText(Util.getString(R.string.common_local_settings));
        isLocalSettingActivity = true;
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl() {

            @Override
            public void init() {
                // This reads btnInvoice, so the activity's init must have bound it before this
                // init runs, or it throws a NullPointerException.
                btnInvoice.setClickable(false);
                btnInvoice.setToggleOn();
            }
        };
    }

}
