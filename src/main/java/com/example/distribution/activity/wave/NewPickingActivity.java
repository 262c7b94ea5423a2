/*
 * Supplies the layout for the wave picking screen, binds its views once in init, and hands them
 * out through the NewPickingView getters to the WavePickingPresenter that getPresenter creates.
 * The activity holds no picking logic of its own beyond setting the barcode hint and the title.
 * Each getter only returns the field that init filled. Because the fields are written only in
 * init, each getter yields null if it is called before init has run. The presenter must therefore
 * touch the views only after the base activity has inflated the layout and called init.
 */
package com.example.distribution.activity.wave;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.example.distribution.activity.R;
import com.example.distribution.presenter.wave.WavePickingPresenter;
import com.example.distribution.view.NewPickingView;
import com.google.android.material.tabs.TabLayout;

import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.NoSlidingViewpager;
import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.widget.ScanEditText;

public class NewPickingActivity extends BaseActivity implements NewPickingView {

    /**
     * Package-private view references with no initializer; the findViewById calls in init are
     * their only writes.
     */
    NoSlidingViewpager viewpager;
    TabLayout tabLayout;
    LinearLayout layoutProgress;
    LinearLayout layoutTvProgress;
    ScanEditText edtGoodsBarcode;
    TextView tvOnLocation;
    TextView tvResetPosition;
    TextView tvNextPosition;
    TextView tvRecommendLocation;
    LinearLayout layoutCurrent;
    ProductProgressBar pbProgress;
    TextView tvPosition;
    TextView tvProgress;
    ImageView icMore;
    LinearLayout layoutNextPosition;
    TextView tvWith;
    RelativeLayout layout;
    AppCompatButton btnPickOk;
    TextView tvPositionProgress;
    TextView tvChannel;
    ImageView ivCheckHistory;

    @Override
    public int renderUi() {
        return R.layout.dis_activity_new_picking;
    }

    @Override
    public void init() {
        // findViewById searches the layout returned by renderUi, so each id here must exist in
        // dis_activity_new_picking with a matching view type. Otherwise the field stays null, or
        // the assignment throws a ClassCastException.
        viewpager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabLayout);
        layoutProgress = findViewById(R.id.layout_progress);
        layoutTvProgress = findViewById(R.id.layout_tv_progress);
        edtGoodsBarcode = findViewById(R.id.edt_goods_barcode);
        tvOnLocation = findViewById(R.id.tv_on_location);
        tvResetPosition = findViewById(R.id.tv_reset_position);
        tvNextPosition = findViewById(R.id.tv_next_position);
        tvRecommendLocation = findViewById(R.id.tv_recommend_location);
        layoutCurrent = findViewById(R.id.layout_current);
        pbProgress = findViewById(R.id.pb_progress);
        tvPosition = findViewById(R.id.tv_position);
        tvProgress = findViewById(R.id.tv_progress);
        tvChannel = findViewById(R.id.tv_channel);
        tvPositionProgress = findViewById(R.id.tv_position_progress);
        icMore = findViewById(R.id.ic_more);
        layoutNextPosition = findViewById(R.id.layoutNextPosition);
        // The field layout is bound from R.id.layout and returned by getLayout, not from an id
        // with its own name.
        layout = findViewById(R.id.layout);
        btnPickOk = findViewById(R.id.btnPickOk);
        tvWith = findViewById(R.id.tvWith);
        ivCheckHistory = findViewById(R.id.iv_check_history);
        // The hint is the two string resources joined with no separator, for example "A" + "B"
        // gives "AB", so any spacing has to live inside the resources themselves.
        edtGoodsBarcode.setHint(Util.getString(R.string.dis_scan_goods_barcode) + Util.getString(R.string.dis_field_number));
        // The title is set after every view is bound, so nothing here depends on the title
        // existing while the fields are filled.
        setTitleText(Util.getString(R.string.dis_picking));
    }

    @Override
    public BasePresenter<NewPickingView> getPresenter() {
        // A new presenter is built on each call rather than cached in a field.
        return new WavePickingPresenter();
    }

    /**
     * Returns the NoSlidingViewpager bound from R.id.viewpager; nothing in this class links it to
     * the TabLayout returned by getTabLayout.
     */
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

    @Override
    public LinearLayout getLayoutNextPosition() {
        return layoutNextPosition;
    }

    @Override
    public TextView getTvWith() {
        return tvWith;
    }

    @Override
    public RelativeLayout getLayout() {
        return layout;
    }

    @Override
    public AppCompatButton getBtnPickOk() {
        return btnPickOk;
    }

    @Override
    public TextView getTvPositionProgress() {
        return tvPositionProgress;
    }

    @Override
    public TextView getTvChannel() {
        return tvChannel;
    }

    @Override
    public ImageView getIvCheckHistory() {
        return ivCheckHistory;
    }

    @Override
    public boolean isManagerRequest() {
        return false;
    }


}
