/*
 * Screen for switching stores. It binds a list, a SideBar, store name and address labels, a
 * container layout and a store label, and sets the title. It exposes these through the
 * SwitchStoreView getters and builds a SwitchStorePresenter.
 */
package com.example.distribution.replenishmentandstorage.activity;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.distribution.activity.R;
import com.example.distribution.replenishmentandstorage.presenter.SwitchStorePresenter;
import com.example.distribution.replenishmentandstorage.view.SwitchStoreView;
import com.example.distribution.replenishmentandstorage.widget.SideBar;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;

public class SwitchStoreActivity extends BaseActivity implements SwitchStoreView {
    private ListView listView;
    private SideBar sideBar;
    private TextView tvStoreName;
    private TextView tvStoreAddress;
    /**
     * Bound from the view with id layout; it is exposed as a LinearLayout, so that view must be
     * one.
     */
    private LinearLayout layoutStore;
    private TextView tvStore;

    @Override
    public int renderUi() {
        return R.layout.dis_activity_switch_store;
    }

    @Override
    public void init() {
        // Each field is bound once here, and the getters return null until this has run.
        listView = findViewById(R.id.listView);
        sideBar = findViewById(R.id.side_bar);
        tvStoreName = findViewById(R.id.tv_store_name);
        tvStoreAddress = findViewById(R.id.tv_store_address);
        layoutStore = findViewById(R.id.layout);
        tvStore = findViewById(R.id.tv_store);
        setTitleText(Util.getString(R.string.dis_switch_store));
    }

    @Override
    public SwitchStorePresenter getPresenter() {
        // Each call builds a fresh presenter instead of reusing one.
        return new SwitchStorePresenter();
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    @Override
    public SideBar getSideBar() {
        // Hands out the SideBar as bound, with no setup of its own here.
        return sideBar;
    }

    @Override
    public TextView getTvStoreName() {
        return tvStoreName;
    }

    @Override
    public TextView getTvStoreAddress() {
        return tvStoreAddress;
    }

    @Override
    public LinearLayout getLayoutStore() {
        return layoutStore;
    }

    @Override
    public TextView getTvStore() {
        return tvStore;
    }
}
