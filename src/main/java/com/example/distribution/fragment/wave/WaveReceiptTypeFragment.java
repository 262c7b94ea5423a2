/*
 * Hosts four WaveReceiptListFragment tabs in a non-preloading pager, one for each status filter.
 * All four share one title listener, so a count reply from any tab updates the tab titles through
 * the pager adapter.
 */
package com.example.distribution.fragment.wave;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.example.distribution.activity.R;
import com.example.distribution.adapter.wavepick.WaveTabPagerAdapter;
import com.google.android.material.tabs.TabLayout;

import df.jky.pda.common.util.TabLayoutUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.NoPreloadViewPager;
import df.jky.pda.router.fragment.BaseFragment;
import df.jky.pda.router.fragment.bean.FragmentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 各个状态波次分类
 */

public class WaveReceiptTypeFragment extends BaseFragment {

    /**
     * Passed to each list fragment as its mType; WaveReceiptListFragment matches these exact
     * strings, so an unmatched value there sends an empty status list.
     */
    public static final String TYPE_ALL = "0,3,4";
    public static final String TYPE_PICKING = "0";
    public static final String TYPE_SORTING = "3";
    public static final String TYPE_SORTED = "4";

    private TabLayout tabLayout;
    private WaveTabPagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.router_base_tab_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tabLayout = view.findViewById(R.id.tb_tablayout);
        NoPreloadViewPager vpContainer = view.findViewById(R.id.viewpager);

        List<FragmentBean> fragmentList;
        fragmentList = getFragments();

        FragmentManager sfm = getChildFragmentManager();
        adapter = new WaveTabPagerAdapter(sfm, fragmentList);
        vpContainer.setAdapter(adapter);

        TabLayoutUtil.setupWithViewPager(tabLayout, vpContainer);

        adapter.setTabLayoutAndTitles(tabLayout);
    }

    /**
     * Selects the first tab when one exists; getTabAt returns null if there are no tabs.
     */
    protected void setTabLayout() {
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        if (tab != null) {
            tab.select();
        }
    }

    /**
     * The order of this list sets the tab order: all, picking, sorting, sorted.
     */
    protected List<FragmentBean> getFragments() {
        List<FragmentBean> fragmentList = new ArrayList<>();
        fragmentList.add(new FragmentBean(Util.getString(R.string.dis_whole), WaveReceiptListFragment.newInstance(TYPE_ALL, onTitlesChangeCallBack)));
        fragmentList.add(new FragmentBean(Util.getString(R.string.dis_picking_), WaveReceiptListFragment.newInstance(TYPE_PICKING, onTitlesChangeCallBack)));
        fragmentList.add(new FragmentBean(Util.getString(R.string.dis_sorting), WaveReceiptListFragment.newInstance(TYPE_SORTING, onTitlesChangeCallBack)));
        fragmentList.add(new FragmentBean(Util.getString(R.string.dis_sorted), WaveReceiptListFragment.newInstance(TYPE_SORTED, onTitlesChangeCallBack)));
        return fragmentList;
    }

    /**
     * Declared as a field so getFragments can hand it to every list fragment. The null check skips
     * updates until onViewCreated has created the pager adapter.
     */
    private final WaveReceiptListFragment.OnTitlesChangeCallBack onTitlesChangeCallBack = list -> {
        if (adapter != null) {
            adapter.setAllTabLayoutTitle(list);
        }
    };
}
