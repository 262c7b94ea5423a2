/*
 * Sets up the replenishment-bill screen by inflating the wave-picking layout, setting the title,
 * binding the fragment container, search row, scan field and list, and loading a
 * ReplenishmentTypeFragment into the container. The ReplenishmentView getters return those same
 * views, and getPresenter supplies the presenter. Each getter returns null until init has run,
 * because the fields are only assigned there.
 */
package com.example.distribution.activity.replenishment;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.fragment.repair.ReplenishmentTypeFragment;
import com.example.distribution.presenter.repair.ReplenishmentPresenter;
import com.example.distribution.view.ReplenishmentView;

import df.jky.pda.common.util.Util;
import df.jky.pda.label.func.FuncActivity;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

/**
 * 波次补货单拣货
 */
@FuncActivity
@Route(path = "/dis/rplenishment")
public class ReplenishmentActivity extends BaseActivity implements ReplenishmentView {
    private FrameLayout flContainer;
    public ReplenishmentTypeFragment typeFragment;
    /**
     * Static, so one value is shared by every instance and outlives any single activity; it starts
     * as an empty string.
     */
    public static String searchCode = "";
    private LinearLayout layoutSearch;
    private ScanEditText scanEditText;
    private RecyclerView recycleView;

    @Override
    public int renderUi() {
        return R.layout.dis_activity_wave_picking;
    }

    @Override
    public void init() {
        setTitleText(Util.getString(R.string.dis_replenishment_bill));
        flContainer = (FrameLayout) bindView(R.id.fl_container);
        // 搜索控件
        layoutSearch = findViewById(R.id.layout_search);
        scanEditText = findViewById(R.id.edt_goods_barcode);
        recycleView = findViewById(R.id.recycleview);
        // The scan field is reused here as the input for a replenishment bill number.
        scanEditText.setHint(Util.getString(R.string.dis_scan_replenishment_bill_no));

        typeFragment = new ReplenishmentTypeFragment();
        // The fragment goes into the same container that getFragment later returns.
        replaceFragment(R.id.fl_container, typeFragment);// 补货单类型
    }

    @Override
    public ReplenishmentPresenter getPresenter() {
        // A new presenter is built on every call; nothing is cached here.
        return new ReplenishmentPresenter();
    }

    @Override
    public FrameLayout getFragment() {
        return flContainer;
    }

    @Override
    public LinearLayout getLayoutSearch() {
        return layoutSearch;
    }

    @Override
    public ScanEditText getScanEditText() {
        return scanEditText;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recycleView;
    }
}
