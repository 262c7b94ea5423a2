/*
 * Builds the shelf screen's three tabs (all, to be shelved and in frame), each a ShelfFragment
 * with its own type, and sends search results to the all tab.
 */
package com.example.distribution.fragment.shelf;

import com.example.distribution.activity.R;
import com.example.distribution.bean.shelf.ShelfOrderBean;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.fragment.BaseTabFragment;
import df.jky.pda.router.fragment.bean.FragmentBean;

import java.util.ArrayList;
import java.util.List;

public class ShelfTypeFragment extends BaseTabFragment {

    private final List<FragmentBean> fragments = new ArrayList<>();

    private ShelfFragment mAllFragment;

    @Override
    protected List<FragmentBean> getFragments() {
        // The tabs are built only on the first call, so later calls return the same instances and
        // mAllFragment stays valid.
        if (fragments.size() == 0) {
            mAllFragment = ShelfFragment.newInstance(ShelfFragment.TYPE_ALL);
            fragments.add(new FragmentBean(Util.getString(R.string.dis_whole), mAllFragment));
            fragments.add(new FragmentBean(Util.getString(R.string.dis_stay_on_the_shelf), ShelfFragment.newInstance(ShelfFragment.TYPE_TO_BE_CHECK)));
            fragments.add(new FragmentBean(Util.getString(R.string.dis_in_the_frame), ShelfFragment.newInstance(ShelfFragment.TYPE_CHECKING)));
        }
        return fragments;
    }

    /**
     * Does nothing until getFragments has run. After that, results go to the all tab, which is
     * then selected as tab 0.
     */
    public void setSearchData(List<ShelfOrderBean> searchData) {
        if (mAllFragment != null) {
            mAllFragment.setSearchData(searchData);
            setCurrentItem(0);
        }
    }

}
