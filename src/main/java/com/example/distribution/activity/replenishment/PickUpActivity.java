/*
 * Binds the pick-up screen's views and hands them out through the PickUpView getters, so the
 * PickUpPresenter, built over a RepairModel, can drive the UI without looking views up itself. The
 * activity holds no pick-up logic of its own. renderUi picks the layout, init sets the title and
 * resolves each view once, and the getters only return those references. Every getter returns null
 * until init has run, so the presenter must not use the views before then.
 */
package com.example.distribution.activity.replenishment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.example.distribution.activity.R;
import com.example.distribution.model.repair.RepairModel;
import com.example.distribution.presenter.repair.PickUpPresenter;
import com.example.distribution.view.PickUpView;
import com.google.android.material.tabs.TabLayout;

import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CustomViewPager;
import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

public class PickUpActivity extends BaseActivity implements PickUpView {

    /**
     * These two fields are package-private, unlike the others. Both reach the presenter through
     * getTabLayout and getViewPager.
     */
    TabLayout tabLayout;

    CustomViewPager viewpager;

    private LinearLayout layoutProgress;
    private LinearLayout layoutRecommend;
    private ScanEditText edtGoodsBarcode;
    private TextView icDispickup;
    private LinearLayout layoutCurrent;
    private TextView tvRecommendLocation;
    private TextView tvOnLocation;
    private TextView tvResetPosition;
    private TextView tvNextPosition;
    private AppCompatButton btnPickUp;
    private LinearLayout layoutImage;
    private ProductProgressBar pbProgress;
    private TextView tvPosition;
    private RelativeLayout layoutNextPosition;

    @Override
    public int renderUi() {
        return R.layout.dis_activity_pick_up;
    }

    /**
     * Each lookup needs the layout from renderUi to be set first. findViewById returns null for an
     * id missing from the inflated layout, and the matching getter would pass that null on to the
     * presenter.
     */
    @Override
    public void init() {
        setTitleText(Util.getString(R.string.dis_pick_up_goods));
        viewpager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabLayout);
        layoutProgress = findViewById(R.id.layout_progress);
        layoutRecommend = findViewById(R.id.layout_recommend);
        edtGoodsBarcode = findViewById(R.id.edt_goods_barcode);
        icDispickup = findViewById(R.id.ic_dis_pick_up);
        layoutCurrent = findViewById(R.id.layout_current);
        tvRecommendLocation = findViewById(R.id.tv_recommend_location);
        tvOnLocation = findViewById(R.id.tv_on_location);
        tvResetPosition = findViewById(R.id.tv_reset_position);
        tvNextPosition = findViewById(R.id.tv_next_position);
        btnPickUp = findViewById(R.id.btn_pick_up);
        layoutImage = findViewById(R.id.layout_image);
        pbProgress = findViewById(R.id.pb_progress);
        tvPosition = findViewById(R.id.tv_position);
        layoutNextPosition = findViewById(R.id.layoutNextPosition);

        // The icon is made visible here without condition and has no getter, so the presenter
        // cannot change its visibility through PickUpView.
        icDispickup.setVisibility(View.VISIBLE);
    }

    /**
     * Each call builds a new presenter with its own RepairModel; nothing is cached on the
     * activity.
     */
    @Override
    public PickUpPresenter getPresenter() {
        return new PickUpPresenter(new RepairModel());
    }

    @Override
    public CustomViewPager getViewPager() {
        return viewpager;
    }

    @Override
    public TabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    public LinearLayout getLayoutRecommend() {
        return layoutRecommend;
    }

    @Override
    public LinearLayout getLayoutCurrent() {
        return layoutCurrent;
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
    public TextView getTvRecommendLocation() {
        return tvRecommendLocation;
    }

    @Override
    public TextView getTvNextPosition() {
        return tvNextPosition;
    }

    /**
     * The lower-case b matches the PickUpView method this overrides, so a rename has to change
     * both places.
     */
    @Override
    public AppCompatButton getbtnPickUp() {
        return btnPickUp;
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
    public RelativeLayout getLayoutNextPosition() {
        return layoutNextPosition;
    }
}
