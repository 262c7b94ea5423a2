/*
 * Hosts three ShelfTaskFragment tabs, All, Pending collection and In progress, and forwards search
 * results to the All tab, switching to it first.
 */
package com.example.distribution.fragment.shelftask;

import com.example.distribution.activity.R;
import com.example.distribution.bean.shelftask.ShelfTaskBean;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.fragment.BaseTabFragment;
import df.jky.pda.router.fragment.bean.FragmentBean;

import java.util.ArrayList;
import java.util.List;

public class ShelfTaskTypeFragment extends BaseTabFragment {

    private final List<FragmentBean> fragments = new ArrayList<>();
    private ShelfTaskFragment mAllFragment;

    @Override
    protected List<FragmentBean> getFragments() {
        // Builds the tab list only on the first call and returns the same instances afterwards.
        // The All tab sits at index 0, which setSearchData relies on.
        if (fragments.size() == 0) {
            mAllFragment = ShelfTaskFragment.newInstance(ShelfTaskFragment.TYPE_ALL);
            fragments.add(new FragmentBean(Util.getString(R.string.dis_whole), mAllFragment));
            fragments.add(new FragmentBean(Util.getString(R.string.dis_pending_collection), 
                    ShelfTaskFragment.newInstance(ShelfTaskFragment.TYPE_TO_BE_CHECK)));
            fragments.add(new FragmentBean(Util.getString(R.string.dis_in_progress), 
                    ShelfTaskFragment.newInstance(ShelfTaskFragment.TYPE_CHECKING)));
        }
        return fragments;
    }

    public void setSearchData(List<ShelfTaskBean> lists) {
        if (mAllFragment != null) {
            // The flag is set before switching tabs, so an onResume that runs before the results
            // are applied skips its own reload.
            mAllFragment.isSetSearchData = true;
            setCurrentItem(0);
            mAllFragment.setSearchData(lists);
        }
    }
}
