/*
 * Builds the sorting screen's three tabs, each a SortingTaskListFragment given its own status
 * filter: all, pending and in progress.
 */
package com.example.distribution.fragment.sorting;

import com.example.distribution.activity.R;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.fragment.BaseTabFragment;
import df.jky.pda.router.fragment.bean.FragmentBean;

import java.util.ArrayList;
import java.util.List;

public class SortingTaskTypeFragment extends BaseTabFragment {
    public static final String TYPE_PICKING = "1";
    public static final String TYPE_TO_BE_DISTRIBUTED = "0";
    /**
     * Combined filter requesting both statuses; getTaskList also sends this value whenever a scan
     * code is pending.
     */
    public static final String TYPE_ALL ="0,1";
    @Override
    protected List<FragmentBean> getFragments() {
        List<FragmentBean> beans = new ArrayList<>();
        beans.add(new FragmentBean(Util.getString(R.string.dis_whole), SortingTaskListFragment.newInstance(TYPE_ALL)));
        beans.add(new FragmentBean(Util.getString(R.string.dis_pending_collection), SortingTaskListFragment.newInstance(TYPE_TO_BE_DISTRIBUTED)));
        beans.add(new FragmentBean(Util.getString(R.string.dis_in_progress), SortingTaskListFragment.newInstance(TYPE_PICKING)));
        return beans;
    }

}
