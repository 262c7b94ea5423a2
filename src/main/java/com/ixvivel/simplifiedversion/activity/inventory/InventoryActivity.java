/*
 * Inventory entry screen reachable through the ARouter path /sv/inventory. It inflates
 * sv_activity_inventory and, in init, looks up a tab bar, a pager, a search area, a scan field and
 * a list. These reach InventoryPresenter through the InventoryView getters. InventoryTaskActivity
 * uses the same layout and view interface and differs in title, hint and presenter.
 */
package com.ixvivel.simplifiedversion.activity.inventory;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.presenter.inventory.InventoryPresenter;
import com.ixvivel.simplifiedversion.view.inventory.InventoryView;

import df.jky.pda.label.func.FuncActivity;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

/**
 * The route path lets other screens open this activity by string through ARouter rather than by
 * class.
 */
@FuncActivity
@Route(path = "/sv/inventory")
public class InventoryActivity extends BaseActivity implements InventoryView {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout layoutSearch;
    private ScanEditText scanEditText;
    private RecyclerView recyclerview;

    @Override
    public int renderUi() {
        return R.layout.sv_activity_inventory;
    }

    @Override
    public void init() {
        setTitleText(getString(R.string.sv_inventory_title));
        tabLayout = findViewById(R.id.tb_tablayout);
        viewPager = findViewById(R.id.viewpager);
        layoutSearch = findViewById(R.id.layout_search);
        scanEditText = findViewById(R.id.edt_goods_barcode);
        recyclerview = findViewById(R.id.recyclerview);

        // Sets the hint straight from the resource id, whereas the other screens build a string
        // through Util.getString.
        scanEditText.setHint(R.string.sv_inventory_hint);
    }

    @Override
    public InventoryPresenter getPresenter() {
        // Each call makes a fresh presenter; unlike the task screen, this one takes no model
        // argument.
        return new InventoryPresenter();
    }

    /**
     * Getters return null until init has assigned the fields.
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
