/*
 * Gives the base tab fragment three tabs, each a WaveTaskListFragment with its own status filter.
 * The "all" tab joins both single codes so one list shows pending and in-progress tasks together.
 */
package com.example.distribution.fragment.wavetask;

import com.example.distribution.activity.R;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.fragment.BaseTabFragment;
import df.jky.pda.router.fragment.bean.FragmentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 波次任务
 */
public class WaveTaskTypeFragment extends BaseTabFragment {

    //全部 待领取 进行中
    public final static String TYPE_ALL = "0,1";
    /**
     * The same codes that WaveTaskListFragment tests task status against: 0 is a task waiting to
     * be claimed and 1 is a task being picked.
     */
    public final static String TYPE_TO_BE_DISTRIBUTED = "0";
    public final static String TYPE_PICKING = "1";

    @Override
    protected List<FragmentBean> getFragments() {
        List<FragmentBean> list = new ArrayList<>();
        list.add(new FragmentBean(Util.getString(R.string.dis_whole), WaveTaskListFragment.newInstance(TYPE_ALL)));
        list.add(new FragmentBean(Util.getString(R.string.dis_pending_collection), WaveTaskListFragment.newInstance(TYPE_TO_BE_DISTRIBUTED)));
        list.add(new FragmentBean(Util.getString(R.string.dis_in_progress), WaveTaskListFragment.newInstance(TYPE_PICKING)));
        return list;
    }

}
