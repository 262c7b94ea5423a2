/*
 * Inventory task screen routed at /sv/inventory/task. It reuses the sv_activity_inventory layout
 * and the InventoryView contract from InventoryActivity, but takes its title from
 * sv_inventory_task and its scan hint from sv_scan_task_no. It pairs with an
 * InventoryTaskPresenter over an InventoryModel. Views are looked up once in init and handed out
 * through the getters.
 */
package com.ixvivel.simplifiedversion.activity.inventory;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.model.inventory.InventoryModel;
import com.ixvivel.simplifiedversion.presenter.inventory.InventoryTaskPresenter;
import com.ixvivel.simplifiedversion.view.inventory.InventoryView;

import df.jky.pda.common.util.Util;
import df.jky.pda.label.func.FuncActivity;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

@FuncActivity
@Route(path = "/sv/inventory/task")
public class InventoryTaskActivity extends BaseActivity implements InventoryView {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout layoutSearch;
    private ScanEditText scanEditText;
    private RecyclerView recyclerview;

    @Override
    public int renderUi() {
        // InventoryActivity uses the same layout, so both screens depend on the ids tb_tablayout,
        // viewpager, layout_search, edt_goods_barcode and recyclerview.
        return R.layout.sv_activity_inventory;
    }

    @Override
    public void init() {
        setTitleText(getString(R.string.sv_inventory_task));
        tabLayout = findViewById(R.id.tb_tablayout);
        viewPager = findViewById(R.id.viewpager);
        layoutSearch = findViewById(R.id.layout_search);
        scanEditText = findViewById(R.id.edt_goods_barcode);
        recyclerview = findViewById(R.id.recyclerview);

        // The hint is resolved to a String through Util.getString before setHint.
        scanEditText.setHint(Util.getString(R.string.sv_scan_task_no));
    }

    @Override
    public InventoryTaskPresenter getPresenter() {
        // A new presenter and a new model are built on every call.
        return new InventoryTaskPresenter(new InventoryModel());
    }

    /**
     * These getters return null until init has run.
     */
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
