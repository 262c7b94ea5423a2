/*
 * Hosts the by-position wave picking screen and implements the same NewPickingView interface as
 * BloothCarPickingActivity, paired with an ImpreciseWavePickingByPositionPresenter. It fills a
 * different subset of views: icMore, layoutTvProgress, tvWith and layoutNextPosition are returned
 * here. getLayoutCurrent, getTvChannel, getTvPositionProgress, getBtnPickOk, getIvCheckHistory and
 * getLayout return null. Whether a getter gives a view or null therefore depends on which screen
 * implements the interface.
 */
package com.example.distribution.activity.wave;

import android.annotation.SuppressLint;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.example.distribution.activity.R;
import com.example.distribution.presenter.wave.ImpreciseWavePickingByPositionPresenter;
import com.example.distribution.view.NewPickingView;
import com.google.android.material.tabs.TabLayout;

import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.NoSlidingViewpager;
import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

/**
 * Suppresses the lint check that flags R.id values being used as if they were compile-time
 * constants.
 */
@SuppressLint({"NonConstantResourceId"})
public class ImpreciseWavePickByPositionActivity extends BaseActivity implements NewPickingView {
    private NoSlidingViewpager viewpager;
    private TabLayout tabLayout;
    private ScanEditText edtGoodsBarcode;
    // Bound to the tv_on_location id and handed out through getTvOnLocation.
    private TextView tvOnPosition;
    // Bound to the tv_reset id, not tv_reset_position as on the BloothCar screen, and returned
    // from getTvResetPosition.
    private TextView tvReset;
    private TextView tvNextPosition;
    private ProductProgressBar pbProgress;
    private TextView tvPosition;
    private TextView tvProgress;
    private ImageView icMore;
    private LinearLayout layoutTvProgress;
    private TextView tvWith;
    private LinearLayout layoutNextPosition;
    private LinearLayout layoutProgress;

    @Override
    public int renderUi() {
        return R.layout.dis_activity_wave_picking_by_position;
    }

    @Override
    public void init() {
        viewpager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabLayout);
        edtGoodsBarcode = findViewById(R.id.edt_goods_barcode);
        pbProgress = findViewById(R.id.pb_progress);
        // Fields are assigned in a different order from their declarations; only edtGoodsBarcode
        // must be set before the hint line below.
        tvOnPosition = findViewById(R.id.tv_on_location);
        tvNextPosition = findViewById(R.id.tv_next_position);
        tvPosition = findViewById(R.id.tv_position);
        tvReset = findViewById(R.id.tv_reset);
        tvProgress = findViewById(R.id.tv_progress);
        icMore = findViewById(R.id.ic_more);
        // Safe here only because edtGoodsBarcode was looked up above; the hint joins two strings
        // with no separator.
        edtGoodsBarcode.setHint(Util.getString(R.string.dis_scan_goods_barcode) + Util.getString(R.string.dis_field_number));
        // These ids use camelCase (layoutProgress, layoutTvProgress, tvWith, layoutNextPosition),
        // unlike the snake_case ids above; the layout file must use exactly these spellings.
        layoutProgress = findViewById(R.id.layoutProgress);
        layoutTvProgress = findViewById(R.id.layoutTvProgress);
        tvWith = findViewById(R.id.tvWith);
        layoutNextPosition = findViewById(R.id.layoutNextPosition);
        setTitleText(Util.getString(R.string.dis_picking));
    }

    // Each call creates a fresh presenter with no model argument.
    @Override
    public ImpreciseWavePickingByPositionPresenter getPresenter() {
        return new ImpreciseWavePickingByPositionPresenter();
    }


    @Override
    public NoSlidingViewpager getViewPager() {
        return viewpager;
    }

    @Override
    public TabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    public TextView getTvNextPosition() {
        return tvNextPosition;
    }

    @Override
    public LinearLayout getLayoutProgress() {
        return layoutProgress;
    }

    @Override
    public ScanEditText getScanEditText() {
        return edtGoodsBarcode;
    }


    // Returns the field bound to tv_reset; the getter name and the field name differ.
    @Override
    public TextView getTvResetPosition() {
        return tvReset;
    }

    @Override
    public TextView getTvOnLocation() {
        return tvOnPosition;
    }


    @Override
    public AppCompatButton getBtnPickOk() {
        return null;
    }

    @Override
    public ImageView getIvCheckHistory() {
        return null;
    }

    @Override
    public RelativeLayout getLayout() {
        return null;
    }

    // Returns null here, although BloothCarPickingActivity returns a real view for the same
    // getter.
    @Override
    public LinearLayout getLayoutCurrent() {
        return null;
    }

    @Override
    public TextView getTvChannel() {
        return null;
    }

    @Override
    public TextView getTvPositionProgress() {
        return null;
    }


    // The remaining getters return the fields set in init, so they stay null until init has run.
    @Override
    public ProductProgressBar getPbProgress() {
        return pbProgress;
    }

    @Override
    public TextView getTvPosition() {
        return tvPosition;
    }

    @Override
    public TextView getTvProgress() {
        return tvProgress;
    }

    @Override
    public ImageView getIcMore() {
        return icMore;
    }

    @Override
    public LinearLayout getLayoutTvProgress() {
        return layoutTvProgress;
    }

    @Override
    public LinearLayout getLayoutNextPosition() {
        return layoutNextPosition;
    }

    @Override
    public TextView getTvWith() {
        return tvWith;
    }
}
