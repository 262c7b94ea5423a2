/*
 * Binds the views of the screen titled from dis_upper_shelf and exposes them through the
 * RepairView getters, so that RepairPresenter, built over a RepairModel, can run the flow. The
 * activity only chooses the layout, sets the title and resolves each view once in init. Until then
 * every getter returns null.
 */
package com.example.distribution.activity.replenishment;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.model.repair.RepairModel;
import com.example.distribution.presenter.repair.RepairPresenter;
import com.example.distribution.view.RepairView;

import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

public class RepairActivity extends BaseActivity implements RepairView {

    /**
     * These fields are package-private and are filled only by init.
     */
    LinearLayout layoutProgress;
    ScanEditText edtGoodsBarcode;
    RecyclerView recycleview;
    LinearLayout layoutCurrent;
    TextView tvSchedule;
    TextView tvResetPosition;
    ProductProgressBar pbProgress;
    Button btnPickUp;

    @Override
    public int renderUi() {
        return R.layout.dis_activity_repair;
    }

    /**
     * The lookups depend on the layout from renderUi being set. An id absent from it yields null,
     * which the matching getter passes on to the presenter.
     */
    @Override
    public void init() {
        setTitleText(Util.getString(R.string.dis_upper_shelf));
        layoutProgress = findViewById(R.id.layout_progress);
        edtGoodsBarcode = findViewById(R.id.edt_goods_barcode);
        recycleview = findViewById(R.id.dis_recycleview);
        layoutCurrent = findViewById(R.id.layout_current);
        tvSchedule = findViewById(R.id.tv_schedule);
        tvResetPosition = findViewById(R.id.tv_reset_position);
        pbProgress = findViewById(R.id.pb_progress);
        btnPickUp = findViewById(R.id.btn_pick_up);
    }

    /**
     * Each call creates a new presenter and a new model.
     */
    @Override
    public RepairPresenter getPresenter() {
        return new RepairPresenter(new RepairModel());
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
    public TextView getTvSchedule() {
        return tvSchedule;
    }

    @Override
    public ProductProgressBar getPbProgress() {
        return pbProgress;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recycleview;
    }

    /**
     * The button bound from btn_pick_up is what the presenter receives as its one-key repair
     * control.
     */
    @Override
    public Button getOneKeyRepair() {
        return btnPickUp;
    }
}
