/*
 * Hosts the wave-picking goods screen on dis_activity_wave_picking_goods and exposes its views
 * through the ImpreciseWavePickView getters, paired with an ImpreciseWavePickingPresenter. init
 * fills the ten view fields by id and sets the barcode hint and title. Each getter returns its
 * field unchanged, so all of them give null until init has run. isManagerRequest returns a fixed
 * false on this screen.
 */
package com.example.distribution.activity.wave;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.presenter.wave.ImpreciseWavePickingPresenter;
import com.example.distribution.view.ImpreciseWavePickView;

import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

/**
 * @description 波次拣货
 */
public class ImpreciseWavePickActivity extends BaseActivity implements ImpreciseWavePickView {
    ScanEditText edtGoodsBarcode;//货品条码
    ProductProgressBar pbProgress;
    TextView tvWaveNo,tvReset, tvProgress;
    RecyclerView recyclerView;
    LinearLayout layoutProgress,layoutTotal;
    /**
     * Declared as a plain View, so the tv_context element may be of any view type; callers only
     * get View methods without a cast.
     */
    View tvContext;
    LinearLayout layoutCurrent;

    @Override
    public int renderUi() {
        return R.layout.dis_activity_wave_picking_goods;
    }

    @Override
    public void init() {
        edtGoodsBarcode = (ScanEditText) findViewById(R.id.edt_goods_barcode);
        pbProgress = (ProductProgressBar) findViewById(R.id.pb_progress);
        tvWaveNo = (TextView) findViewById(R.id.tv_wave_no);
        tvReset = (TextView) findViewById(R.id.tv_reset);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        // These lookups rely on generic type inference instead of an explicit cast, but a view of
        // the wrong type still fails at runtime with ClassCastException.
        recyclerView = findViewById(R.id.recyclerView);
        layoutProgress = findViewById(R.id.layout_progress);
        layoutTotal = findViewById(R.id.layoutTotal);
        layoutCurrent = findViewById(R.id.layout_current);
        tvContext = findViewById(R.id.tv_context);
        // The two strings are joined directly, with no separator added between them.
        edtGoodsBarcode.setHint(Util.getString(R.string.dis_scan_goods_barcode) + Util.getString(R.string.dis_field_number));
        setTitleText(Util.getString(R.string.dis_picking));
    }

    /**
     * Returns a new presenter on every call and passes it no model, unlike the BloothCar screen.
     */
    @Override
    public ImpreciseWavePickingPresenter getPresenter() {
        return new ImpreciseWavePickingPresenter();
    }

    @Override
    public ProductProgressBar getPbProgress() {
        return pbProgress;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public TextView getWaveNo() {
        return tvWaveNo;
    }

    @Override
    public TextView getTvProgress() {
        return tvProgress;
    }

    @Override
    public TextView getTvReset() {
        return tvReset;
    }

    @Override
    public ScanEditText getScanEditText() {
        return edtGoodsBarcode;
    }

    /**
     * Always false: nothing in this class makes the answer depend on state.
     */
    @Override
    public boolean isManagerRequest() {
        return false;
    }

    @Override
    public LinearLayout getLayoutTotal() {
        return layoutTotal;
    }

    @Override
    public LinearLayout getLayoutProgress() {
        return layoutProgress;
    }

    @Override
    public View getTvContext() {
        return tvContext;
    }

    @Override
    public LinearLayout getLayoutCurrent() {
        return layoutCurrent;
    }

}
