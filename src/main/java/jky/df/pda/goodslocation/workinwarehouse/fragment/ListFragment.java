/*
 * Builds a tab set of four task lists (all, awaiting assignment, in progress and finished), each a
 * ListTypeFragment created for one type code. The click listener given to this fragment is passed
 * into every tab, so a tap on a row in any tab reaches the same handler.
 */
package jky.df.pda.goodslocation.workinwarehouse.fragment;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.fragment.BaseTabFragment;
import df.jky.pda.router.fragment.bean.FragmentBean;

import java.util.ArrayList;
import java.util.List;

import jky.df.pda.goodslocation.R;

public class ListFragment extends BaseTabFragment {

    private final OnItemClickListener mOnItemClickListener;

    /**
     * With the no-argument constructor the listener stays null, and every tab then receives null
     * as well.
     */
    public ListFragment() {
        this.mOnItemClickListener = null;
    }

    public ListFragment(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Each call creates new ListTypeFragment instances through newInstance, so the tabs never
     * share list data or paging state.
     */
    @Override
    protected List<FragmentBean> getFragments() {
        List<FragmentBean> list = new ArrayList<>();
        list.add(new FragmentBean(Util.getString(R.string.location_in_warehouse_procedure_list_all),
                ListTypeFragment.newInstance(ListTypeFragment.TYPE_ALL,mOnItemClickListener)));
        list.add(new FragmentBean(Util.getString(R.string.location_in_warehouse_procedure_list_be_dist),
                ListTypeFragment.newInstance(ListTypeFragment.TYPE_DOING,mOnItemClickListener)));
        list.add(new FragmentBean(Util.getString(R.string.location_in_warehouse_procedure_list_processing),
                ListTypeFragment.newInstance(ListTypeFragment.TYPE_PROCESSING,mOnItemClickListener)));
        list.add(new FragmentBean(Util.getString(R.string.location_in_warehouse_procedure_list_finished),
                ListTypeFragment.newInstance(ListTypeFragment.TYPE_FINISHED,mOnItemClickListener)));
        return list;
    }
}
