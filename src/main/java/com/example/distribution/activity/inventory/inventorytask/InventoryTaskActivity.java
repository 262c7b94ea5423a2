/*
 * Shows the screen for counting inventory by task. It inflates a layout holding a tab strip, a
 * view pager, a search row, a scan field and a list, then binds those views in init.
 * InventoryTaskPresenter, built over a new InventoryModel, drives the screen. The InventoryView
 * getters are how the presenter reaches the bound widgets.
 */
package com.example.distribution.activity.inventory.inventorytask;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.distribution.activity.R;
import com.example.distribution.model.InventoryModel;
import com.example.distribution.presenter.inventory.inventorytask.InventoryTaskPresenter;
import com.example.distribution.view.InventoryView;
import com.google.android.material.tabs.TabLayout;

import df.jky.pda.common.util.Util;
import df.jky.pda.label.func.FuncActivity;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

//盘点按任务盘点
@FuncActivity
@Route(path = "/dis/inventory/task")
public class InventoryTaskActivity extends BaseActivity implements InventoryView {

    /**
     * These view fields stay null until init assigns them, and each getter returns the field
     * unchanged, so a getter called before init returns null.
     */
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout layoutSearch;
    private ScanEditText scanEditText;
    private RecyclerView recyclerview;

    //创建 layout 资源对应的布局文件
    @Override
    public int renderUi() {
        return R.layout.dis_activity_inventory;
    }

    //与 UI 相关的初始化工作放在 init 中
    @Override
    public void init() {
        // The title and the scan hint come from string resources through Util, not from the
        // layout.
        setTitleText(Util.getString(R.string.dis_inventory_task));
        tabLayout = findViewById(R.id.tb_tablayout);
        viewPager = findViewById(R.id.viewpager);
        layoutSearch = findViewById(R.id.layout_search);
        scanEditText = findViewById(R.id.edt_goods_barcode);
        recyclerview = findViewById(R.id.recyclerview);
        // The scan field's hint asks for an inventory number or a related document number.
        scanEditText.setHint(Util.getString(R.string.dis_scan_inventory_number_related_documents));
    }

    //创建自己的 presenter
    @Override
    public InventoryTaskPresenter getPresenter() {
        // Each call builds a fresh presenter over a fresh InventoryModel, so no model state is
        // shared between presenter instances.
        return new InventoryTaskPresenter(new InventoryModel());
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
