/*
 * Summary-sheet picking screen, routed at /dis/summary_sheet_Pick. It finds the location pager,
 * partition tabs, progress parts, scan box and location labels of its layout. It exposes them
 * through NewPickingView for use alongside the SummarySheetPresenter. NewPickingView also asks for
 * a confirm button, history icon, container layout, next-position layout, and channel,
 * position-progress and getTvWith labels. This screen does not look those up, so their getters
 * return null, and code using the interface must check for null before touching them.
 */
package com.example.distribution.activity.summarysheetpicking;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.example.distribution.activity.R;
import com.example.distribution.presenter.wave.SummarySheetPresenter;
import com.example.distribution.view.NewPickingView;
import com.google.android.material.tabs.TabLayout;

import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.NoSlidingViewpager;
import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

/**
 * 汇总单拣货
 */
@Route(path = "/dis/summary_sheet_Pick")
public class SummarySheetActivity extends BaseActivity implements NewPickingView {
    /**
     * 多库位的viewPager
     */
    private NoSlidingViewpager viewpager;
    /**
     * 多分区的tabLayout
     */
    private TabLayout tabLayout;
    /**
     * 进度布局
     */
    private LinearLayout layoutProgress;
    /**
     * 扫描框
     */
    private ScanEditText edtGoodsBarcode;
    /**
     * 当前库位标签
     */
    private TextView tvOnLocation;
    /**
     * 重置库位按钮
     */
    private TextView tvResetPosition;
    /**
     * 下一个库位
     */
    private TextView tvNextPosition;
    /**
     * 当前库位TextView+进度条
     */
    private LinearLayout layoutCurrent;
    /**
     * 进度条
     */
    private ProductProgressBar pbProgress;
    /**
     * 当前库位TextView+进度数字
     */
    private LinearLayout layoutTvProgress;
    /**
     * 当前库位编码
     */
    private TextView tvPosition;
    /**
     * 当前库位进度
     */
    private TextView tvProgress;
    /**
     * 下一分区和重置库位布局
     */
    private ImageView icMore;

    @Override
    public int renderUi() {
        return R.layout.dis_activity_summary_sheet;
    }

    @Override
    public void init() {
        viewpager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabLayout);
        layoutProgress = findViewById(R.id.layout_progress);
        edtGoodsBarcode = findViewById(R.id.edt_goods_barcode);
        tvOnLocation = findViewById(R.id.tv_on_location);
        tvResetPosition = findViewById(R.id.tv_reset_position);
        tvNextPosition = findViewById(R.id.tv_next_position);
        layoutCurrent = findViewById(R.id.layout_current);
        pbProgress = findViewById(R.id.pb_progress);
        tvPosition = findViewById(R.id.tv_position);
        tvProgress = findViewById(R.id.tv_progress);
        icMore = findViewById(R.id.ic_more);
        layoutTvProgress = findViewById(R.id.layout_tv_progress);
        edtGoodsBarcode.setHint(Util.getString(R.string.dis_scan_summary_sheet));
        setTitleText(Util.getString(R.string.dis_summary_pick));
        // On the Wdgj normal PDA type the next-location label is hidden. It is still found and
        // returned by getTvNextPosition, so writing text to it works but stays invisible unless
        // shown again.
        if (PdaTypeUtil.isWdgjNormal()) {
            tvNextPosition.setVisibility(View.GONE);
        }
    }

    @Override
    public SummarySheetPresenter getPresenter() {
        // A new presenter is built per call.
        return new SummarySheetPresenter();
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

    @Override
    public ImageView getIcMore() {
        return icMore;
    }

    @Override
    public LinearLayout getLayoutTvProgress() {
        return layoutTvProgress;
    }

    /**
     * Null, because no confirm button is looked up on this screen.
     */
    @Override
    public AppCompatButton getBtnPickOk() {
        return null;
    }

    /**
     * Null, because no history icon is looked up here.
     */
    @Override
    public ImageView getIvCheckHistory() {
        return null;
    }

    /**
     * Null, because no container layout is looked up here.
     */
    @Override
    public RelativeLayout getLayout() {
        return null;
    }

    /**
     * Null, because the next-position layout is not looked up here; the next location is exposed
     * only through getTvNextPosition.
     */
    @Override
    public LinearLayout getLayoutNextPosition() {
        return null;
    }

    /**
     * Null, because no channel label exists on this screen.
     */
    @Override
    public TextView getTvChannel() {
        return null;
    }

    /**
     * Null. Location progress here is exposed through getTvProgress and getPbProgress instead.
     */
    @Override
    public TextView getTvPositionProgress() {
        return null;
    }

    /**
     * Null, because no such label is looked up here.
     */
    @Override
    public TextView getTvWith() {
        return null;
    }
}
