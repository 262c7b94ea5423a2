/*
 * Builds three replenishment tabs: all, to be replenished and replenishing. Each is a
 * ReplenishmentListFragment created with one of the type codes below.
 */
package com.example.distribution.fragment.repair;

import com.example.distribution.activity.R;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.fragment.BaseTabFragment;
import df.jky.pda.router.fragment.bean.FragmentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 补货单
 */
public class ReplenishmentTypeFragment extends BaseTabFragment {

    /**
     * These codes reach the list fragment as mType and are sent as its status unless the saved
     * filter overrides them.
     */
    public static final String TYPE_ALL = "0";//全部
    public static final String TYPE_TO_BE_REPLENISHED = "1";//待补货
    public static final String RESTOCKING = "2";//补货中

    @Override
    protected List<FragmentBean> getFragments() {
        List<FragmentBean> fragments = new ArrayList<>();
        fragments.add(new FragmentBean(Util.getString(R.string.dis_whole), ReplenishmentListFragment.newInstance(TYPE_ALL)));
        fragments.add(new FragmentBean(Util.getString(R.string.dis_to_be_assigned), ReplenishmentListFragment.newInstance(TYPE_TO_BE_REPLENISHED)));
        fragments.add(new FragmentBean(Util.getString(R.string.dis_assigned), ReplenishmentListFragment.newInstance(RESTOCKING)));
        return fragments;
    }
}
