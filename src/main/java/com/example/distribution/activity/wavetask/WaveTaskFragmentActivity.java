/*
 * Hosts the wave pick task screen: it sets the title, places a WaveTaskTypeFragment in
 * fl_container, adds a right toolbar button that opens WaveTaskSettingActivity, and binds the
 * goods barcode scan field with its search hint.
 */
package com.example.distribution.activity.wavetask;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;

import com.example.distribution.activity.R;
import com.example.distribution.fragment.wavetask.WaveTaskTypeFragment;

import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.widget.ScanEditText;

@Route(path = "/dis/wavePick/task")
public class WaveTaskFragmentActivity extends BaseActivity {


    public WaveTaskTypeFragment waveTypeFragment;

    public ScanEditText edtGoodsBarcode;

    /**
     * Static, so one value is shared by every instance of this activity and outlives any single
     * screen; it starts empty.
     */
    public static String searchCode = "";

    @Override
    public int renderUi() {
        return R.layout.dis_activity_wave_fragment;
    }

    @Override
    public void init() {
        setTitleText(getString(R.string.router_dis_wave_pick_task));

        waveTypeFragment = new WaveTaskTypeFragment();
        // The fragment is kept in a public field, so code holding this activity reaches the same
        // instance that was placed in the container.
        replaceFragment(R.id.fl_container, waveTypeFragment);

        addRightButton(R.mipmap.common_ic_set_blank, view -> {
            Intent intent = new Intent(WaveTaskFragmentActivity.this, WaveTaskSettingActivity.class);
            startActivity(intent);
        });

        edtGoodsBarcode = (ScanEditText) bindView(R.id.edt_goods_barcode);
        edtGoodsBarcode.setHint(getString(R.string.dis_wave_task_search_hint));
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }
}
