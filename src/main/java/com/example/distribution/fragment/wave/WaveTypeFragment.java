/*
 * Shows wave lists in four tabs, one per status filter, on a pager that does not preload
 * neighbouring pages, and keeps the tab titles in step with what the lists report. onViewCreated
 * inflates the shared tab layout, builds the adapter over getFragments, binds the tabs to the
 * pager, and then gives the tab layout to the adapter. Each child list is built with the same
 * onTitlesChangeCallBack, which passes new titles to the adapter once the adapter exists.
 */
package com.example.distribution.fragment.wave;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
 * 波次领取页面
 */
public class WaveTypeFragment extends BaseFragment {

    //全部 待拣货 拣货中 已拣货
    public final static String TYPE_ALL = "0,1,2";
    /**
     * Single status codes. TYPE_ALL above is these three codes joined by commas, so the "all" tab
     * asks for every status in one request.
     */
    public final static String TYPE_TO_BE_DISTRIBUTED = "1";
    public final static String TYPE_COMPLETED = "2";
    public final static String TYPE_PICKING = "0";

    /**
     * Assigned only in onViewCreated, so setTabLayout must not run before the view exists.
     */
    private TabLayout tabLayout;
    private WaveTabPagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.router_base_tab_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayout = view.findViewById(R.id.tb_tablayout);
        NoPreloadViewPager viewPager = view.findViewById(R.id.viewpager);
        List<FragmentBean> fragments = getFragments();
        adapter = new WaveTabPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        TabLayoutUtil.setupWithViewPager(tabLayout, viewPager);
        adapter.setTabLayoutAndTitles(tabLayout);
    }

    /**
     * Switches to tab index 0, which getFragments fills with the TYPE_ALL list. getTabAt returns
     * null when no tab sits at that index, so the call is then skipped.
     */
    protected void setTabLayout() {
        TabLayout.Tab tabAt = tabLayout.getTabAt(0);
        if (tabAt != null) {
            tabAt.select();
        }
    }


    /**
     * Created with the fragment, so it already exists when getFragments hands it to every child
     * list. The null check drops titles that arrive before onViewCreated has assigned the adapter.
     */
    private final WaveListFragment.OnTitlesChangeCallBack onTitlesChangeCallBack = titles -> {
        if (adapter != null) {
            adapter.setAllTabLayoutTitle(titles);
        }
    };
    /**
     * Tab order matters: index 0 must stay the "all" list, because setTabLayout selects index 0.
     */
    protected List<FragmentBean> getFragments() {
        List<FragmentBean> list = new ArrayList<>();
        list.add(new FragmentBean(Util.getString(R.string.dis_whole), WaveListFragment.newInstance(TYPE_ALL, onTitlesChangeCallBack)));
        list.add(new FragmentBean(Util.getString(R.string.dis_goods_to_be_picked_up), WaveListFragment.newInstance(TYPE_TO_BE_DISTRIBUTED, onTitlesChangeCallBack)));
        list.add(new FragmentBean(Util.getString(R.string.dis_picking_), WaveListFragment.newInstance(TYPE_PICKING, onTitlesChangeCallBack)));
        list.add(new FragmentBean(Util.getString(R.string.dis_picked), WaveListFragment.newInstance(TYPE_COMPLETED, onTitlesChangeCallBack)));
        return list;
    }

}
