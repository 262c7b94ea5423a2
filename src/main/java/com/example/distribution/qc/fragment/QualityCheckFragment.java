/*
 * Hosts three quality-check order tabs, each a QualityCheckTypeFragment: all, pending and in
 * progress. It forwards orders found by an outside query to the "all" tab. The tab list is built
 * once and cached in fragments, and building it is what assigns mAllFragment.
 */
package com.example.distribution.qc.fragment;

import com.example.distribution.activity.R;
import com.example.distribution.qc.bean.OrderBean;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.fragment.BaseTabFragment;
import df.jky.pda.router.fragment.bean.FragmentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 质检(质检订单list 的外层 fragment)
 */
public class QualityCheckFragment extends BaseTabFragment {

    private final List<FragmentBean> fragments = new ArrayList<>();

    @Override
    protected List<FragmentBean> getFragments() {
        // The list is filled only on the first call, and later calls return the same cached list.
        // The tab fragments are therefore created once per host fragment.
        if (fragments.size() == 0) {
            mAllFragment = QualityCheckTypeFragment.newInstance(QualityCheckTypeFragment.TYPE_ALL);
            fragments.add(new FragmentBean(Util.getString(R.string.dis_whole), mAllFragment));
            fragments.add(new FragmentBean(Util.getString(R.string.dis_pending_quality_inspection),
                    QualityCheckTypeFragment.newInstance(QualityCheckTypeFragment.TYPE_TO_BE_CHECK)));
            fragments.add(new FragmentBean(Util.getString(R.string.dis_quality_inspection),
                    QualityCheckTypeFragment.newInstance(QualityCheckTypeFragment.TYPE_CHECKING)));
        }
        return fragments;
    }

    private QualityCheckTypeFragment mAllFragment;

    /**
     * getFragments must have run before this call, since mAllFragment is only assigned there. When
     * tab 0 is current, the orders replace its list at once. Otherwise they are handed over for
     * that tab's next onResume, and the pager is moved to tab 0.
     */
    public void setQueryOrders(final List<OrderBean> orderBeans) {
        int index = getIndex();
        mAllFragment.setQueryOrders(orderBeans, index == 0);
        if (index != 0) {
            // 页面跳转到 所有 tab 页
            setCurrentItem(0);
        }
    }
}
