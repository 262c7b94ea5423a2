/*
 * Hosts a picking screen on the dis_activity_new_picking layout and exposes its views through the
 * NewPickingView getters, paired with a BloothCarPickingPresenter built on a NewPickingModel. init
 * fills twelve view fields by id, then sets the barcode field's hint and the screen title. Every
 * getter returns either one of those fields or null. The fields stay null until init has run, so a
 * getter called earlier returns null. Nine getters return null on this screen whenever they are
 * called.
 */
package com.example.distribution.activity.wave;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.example.distribution.activity.R;
import com.example.distribution.model.wave.NewPickingModel;
import com.example.distribution.presenter.wave.BloothCarPickingPresenter;
import com.example.distribution.view.NewPickingView;
import com.google.android.material.tabs.TabLayout;

import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.NoSlidingViewpager;
import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

/**
 * @description 蓝牙车拣货
 */
public class BloothCarPickingActivity extends BaseActivity implements NewPickingView {

    NoSlidingViewpager viewpager;
    TabLayout tabLayout;
    LinearLayout layoutProgress;
    ScanEditText edtGoodsBarcode;
    TextView tvOnLocation;
    TextView tvResetPosition;
    TextView tvNextPosition;
    TextView tvRecommendLocation;
    LinearLayout layoutCurrent;
    ProductProgressBar pbProgress;
    TextView tvPosition;
    TextView tvProgress;

    /**
     * The findViewById lookups in init resolve against this layout; an id missing from it leaves
     * the matching field null.
     */
    @Override
    public int renderUi() {
        return R.layout.dis_activity_new_picking;
    }

    @Override
    public void init()
    {
        // Each cast is checked only at runtime: a view in the layout with one of these ids but
        // another type throws ClassCastException here.
        viewpager = (NoSlidingViewpager)findViewById(R.id.viewpager);
        tabLayout = (TabLayout)findViewById(R.id.tabLayout);
        layoutProgress = (LinearLayout)findViewById(R.id.layout_progress);
        edtGoodsBarcode = (ScanEditText)findViewById(R.id.edt_goods_barcode);
        tvOnLocation = (TextView)findViewById(R.id.tv_on_location);
        tvResetPosition = (TextView)findViewById(R.id.tv_reset_position);
        tvNextPosition = (TextView)findViewById(R.id.tv_next_position);
        tvRecommendLocation = (TextView)findViewById(R.id.tv_recommend_location);
        layoutCurrent = (LinearLayout)findViewById(R.id.layout_current);
        pbProgress = (ProductProgressBar)findViewById(R.id.pb_progress);
        tvPosition = (TextView)findViewById(R.id.tv_position);
        tvProgress = (TextView)findViewById(R.id.tv_progress);

        // The hint is set only after edtGoodsBarcode has been assigned above; moving this line
        // before the lookup would throw NullPointerException.
        edtGoodsBarcode.setHint(Util.getString(R.string.dis_scan_goods_barcode));

        setTitleText(Util.getString(R.string.dis_bluetooth_picking));
    }

    /**
     * Each call builds a new presenter over a new NewPickingModel; nothing is cached here, so two
     * calls give two independent instances.
     */
    @Override
    public BloothCarPickingPresenter getPresenter() {
        return new BloothCarPickingPresenter(new NewPickingModel());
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

    @Override
    public TextView getTvResetPosition() {
        return tvResetPosition;
    }

    @Override
    public TextView getTvOnLocation() {
        return tvOnLocation;
    }

    @Override
    public LinearLayout getLayoutCurrent() {
        return layoutCurrent;
    }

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

    /**
     * This getter and the eight after it return null because init looks up no such views; code
     * written against NewPickingView must check for null before using them.
     */
    @Override
    public AppCompatButton getBtnPickOk() {
        return null;
    }

    @Override
    public TextView getTvPositionProgress() {
        return null;
    }

    @Override
    public LinearLayout getLayoutNextPosition() {
        return null;
    }

    @Override
    public TextView getTvChannel() {
        return null;
    }

    @Override
    public TextView getTvWith() {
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

    @Override
    public LinearLayout getLayoutTvProgress() {
        return null;
    }

    @Override
    public ImageView getIcMore() {
        return null;
    }

}
