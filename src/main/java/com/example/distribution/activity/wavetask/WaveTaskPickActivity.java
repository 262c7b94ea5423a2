/*
 * Serves as the picking screen's view layer for WaveTaskPresenter. Each WaveTaskPickView getter
 * hands back a widget from the generated view binding, so the presenter can read and update the
 * tab layout, pager, scan field, and the position and progress views. The activity only adjusts
 * the layout in init: it hides the current-position block when the store is not in accurate mode
 * and builds the scan hint.
 */
package com.example.distribution.activity.wavetask;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityWavePickingTaskBinding;
import com.example.distribution.presenter.wavetask.WaveTaskPresenter;
import com.example.distribution.view.WaveTaskPickView;
import com.google.android.material.tabs.TabLayout;

import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.widget.CustomViewPager;
import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.widget.ScanEditText;

public class WaveTaskPickActivity extends BaseViewBindingActivity<DisActivityWavePickingTaskBinding> implements WaveTaskPickView {

    @Override
    public BasePresenter<WaveTaskPickView> getPresenter() {
        // Returns a new WaveTaskPresenter on each call, typed to this view interface.
        return new WaveTaskPresenter();
    }

    @Override
    public void init() {
        // getLayoutCurrent still returns this view after it is hidden, but it stays gone unless
        // other code shows it again.
        if (!DFCacheHelper.isStoreAccurate()) {
            viewBinding.layoutCurrent.setVisibility(View.GONE);
        }

        // The hint joins three parts with no separators: the scan goods text, the field number
        // text, then whatever BoxUtil.getBoxStr returns.
        viewBinding.edtGoodsBarcode.setHint(getString(R.string.dis_scan_goods_barcode)
                + getString(R.string.dis_field_number) + BoxUtil.getBoxStr());
        setTitleText(getString(R.string.dis_picking));
    }

    @Override
    public CustomViewPager getViewPager() {
        return viewBinding.viewpager;
    }

    @Override
    public TabLayout getTabLayout() {
        return viewBinding.tabLayout;
    }

    @Override
    public ScanEditText getScanEditText() {
        return viewBinding.edtGoodsBarcode;
    }

    @Override
    public TextView getTvResetPosition() {
        return viewBinding.tvResetPosition;
    }

    @Override
    public TextView getTvOnLocation() {
        return viewBinding.tvOnLocation;
    }

    @Override
    public LinearLayout getLayoutCurrent() {
        return viewBinding.layoutCurrent;
    }

    @Override
    public ProductProgressBar getPbProgress() {
        return viewBinding.pbProgress;
    }

    @Override
    public TextView getTvPosition() {
        return viewBinding.tvPosition;
    }

    @Override
    public TextView getTvProgress() {
        return viewBinding.tvProgress;
    }

    @Override
    public ImageView getIcMore() {
        return viewBinding.icMore;
    }

    @Override
    public LinearLayout getLayoutTvProgress() {
        return viewBinding.layoutProgress;
    }

    @Override
    public TextView getTvNextPosition() {
        return viewBinding.tvNextPosition;
    }
}
