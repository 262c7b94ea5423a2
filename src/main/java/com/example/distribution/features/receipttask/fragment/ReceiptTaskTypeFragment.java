/*
 * Supplies the tabs of the receipt task screen, each a ReceiptTaskFragment with its own type
 * filter. List order sets tab order: all tasks first, then pending, then in progress.
 */
package com.example.distribution.features.receipttask.fragment;

import com.example.distribution.activity.R;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.fragment.BaseTabFragment;
import df.jky.pda.router.fragment.bean.FragmentBean;

import java.util.ArrayList;
import java.util.List;

public class ReceiptTaskTypeFragment extends BaseTabFragment {

    @Override
    protected List<FragmentBean> getFragments() {
        List<FragmentBean> list = new ArrayList<>();
        // TYPE_ALL, value 2, makes the model request statuses 0, 1 and 2 together.
        list.add(new FragmentBean(Util.getString(R.string.dis_whole), ReceiptTaskFragment.newInstance(ReceiptTaskFragment.TYPE_ALL)));
        list.add(new FragmentBean(Util.getString(R.string.dis_pending_collection), ReceiptTaskFragment.newInstance(ReceiptTaskFragment.TYPE_TO_BE_CHECK)));
        list.add(new FragmentBean(Util.getString(R.string.dis_in_progress), ReceiptTaskFragment.newInstance(ReceiptTaskFragment.TYPE_CHECKING)));
        return list;
    }

}
