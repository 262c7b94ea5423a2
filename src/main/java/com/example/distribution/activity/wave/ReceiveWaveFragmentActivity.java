/*
 * Opens the receipt wave screen registered at the ARouter path /dis/receiptSorting. init sets the
 * title, hides the search bar and places a new WaveReceiptTypeFragment in fl_container. The
 * presenter is the plain BasePresenterImpl, with no screen-specific logic.
 */
package com.example.distribution.activity.wave;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;

import com.example.distribution.activity.R;
import com.example.distribution.fragment.wave.WaveReceiptTypeFragment;

import df.jky.pda.common.util.Util;
import df.jky.pda.label.func.FuncActivity;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenterImpl;

/**
 * 收货波次界面
 */
@FuncActivity
@Route(path = "/dis/receiptSorting")
public class ReceiveWaveFragmentActivity extends BaseActivity {

    @Override
    public int renderUi() {
        return R.layout.dis_activity_wave_fragment;
    }

    @Override
    public void init() {
        setTitleText(Util.getString(R.string.dis_wave_receive_wave));
        // The shared dis_activity_wave_fragment layout has a search bar this screen does not use,
        // so it is set GONE and takes no space.
        findViewById(R.id.layout_search).setVisibility(View.GONE);
        WaveReceiptTypeFragment fragment = new WaveReceiptTypeFragment();
        replaceFragment(R.id.fl_container, fragment);
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }
}
