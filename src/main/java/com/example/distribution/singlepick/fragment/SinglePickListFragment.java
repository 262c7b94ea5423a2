/*
 * Builds a tabbed page of four order lists (all, to be received, to be picked, in picking), each a
 * SinglePickListTypeFragment with its own status filter. Every tab gets the same mListener, which
 * forwards a clicked order to whatever listener the host set through setOnOrderClickListener. The
 * host can set or replace that listener at any time, because the lookup happens only when a click
 * arrives.
 */
package com.example.distribution.singlepick.fragment;

import com.example.distribution.activity.R;
import com.example.distribution.singlepick.bean.SinglePickListBean;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.fragment.BaseTabFragment;
import df.jky.pda.router.fragment.bean.FragmentBean;

import java.util.ArrayList;
import java.util.List;

public class SinglePickListFragment extends BaseTabFragment {

    /**
     * Host-supplied receiver; stays null until setOnOrderClickListener is called, and clicks are
     * dropped while it is null.
     */
    private OnOrderClickListener<SinglePickListBean> onOrderClickListener;

    /**
     * 从子页面获取订单
     */
    private final OnOrderClickListener<SinglePickListBean> mListener = data -> {
        // Read at click time rather than captured when the tabs are built, so a listener set after
        // getFragments still receives clicks.
        if (onOrderClickListener != null) {
            onOrderClickListener.onOrderClick(data);
        }
    };

    @Override
    protected List<FragmentBean> getFragments() {
        // Tab order here is the display order; each tab's title string matches the status constant
        // passed to its list.
        List<FragmentBean> fragments = new ArrayList<>();
        fragments.add(new FragmentBean(Util.getString(R.string.dis_whole),
                SinglePickListTypeFragment.newInstance(SinglePickListTypeFragment.TYPE_ALL, mListener)));
        fragments.add(new FragmentBean(Util.getString(R.string.dis_pick_status_be_receive),
                SinglePickListTypeFragment.newInstance(SinglePickListTypeFragment.TYPE_BE_RECEIVE, mListener)));
        fragments.add(new FragmentBean(Util.getString(R.string.dis_pick_status_be_pick),
                SinglePickListTypeFragment.newInstance(SinglePickListTypeFragment.TYPE_BE_PICK, mListener)));
        fragments.add(new FragmentBean(Util.getString(R.string.dis_pick_status_in_pick),
                SinglePickListTypeFragment.newInstance(SinglePickListTypeFragment.TYPE_IN_PICKING, mListener)));
        return fragments;
    }

    /**
     * 外界设置点击事件
     * @param onOrderClickListener 订单点击事件
     */
    public void setOnOrderClickListener(OnOrderClickListener<SinglePickListBean> onOrderClickListener) {
        // Replacing the listener affects all four tabs at once, since they share mListener.
        this.onOrderClickListener = onOrderClickListener;
    }
}
