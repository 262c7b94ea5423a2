/*
 * Activity that looks up a tab bar, a pager, a search layout, a scan field and a list in init and
 * exposes them through InventoryView to the InventoryPresenter that getPresenter creates. Beyond
 * these lookups, it only sets the title and the scan field's hint. It fills none of the tabs,
 * pages or list itself.
 */
package com.example.distribution.activity.inventory;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.distribution.activity.R;
import com.example.distribution.presenter.inventory.InventoryPresenter;
import com.example.distribution.view.InventoryView;
import com.google.android.material.tabs.TabLayout;

import df.jky.pda.common.util.Util;
import df.jky.pda.label.func.FuncActivity;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

/**
 * Route registers this screen with ARouter under the given path, so it can be opened by path
 * rather than by class.
 */
@FuncActivity
@Route(path = "/dis/inventory")
public class InventoryActivity extends BaseActivity implements InventoryView {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout layoutSearch;
    private ScanEditText scanEditText;
    private RecyclerView recyclerview;

    @Override
    public int renderUi() {
        return R.layout.dis_activity_inventory;
    }

    @Override
    public void init() {
        setTitleText(Util.getString(R.string.dis_per_order));
        tabLayout = (TabLayout) findViewById(R.id.tb_tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        layoutSearch = (LinearLayout) findViewById(R.id.layout_search);
        scanEditText = (ScanEditText) findViewById(R.id.edt_goods_barcode);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        // The hint must be set after the lookup above, or scanEditText would still be null.
        scanEditText.setHint(Util.getString(R.string.dis_scan_inventory_number_related_documents));
    }

    @Override
    public InventoryPresenter getPresenter() {
        // A new presenter on each call; this class keeps no reference to it.
        return new InventoryPresenter();
    }


    @Override
    public TabLayout getTablayout() {
        return tabLayout;
    }

    @Override
    public ViewPager getViewpager() {
        return viewPager;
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
        return recyclerview;
    }

}
