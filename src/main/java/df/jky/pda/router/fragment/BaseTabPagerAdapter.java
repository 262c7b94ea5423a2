/*
 * Feeds a ViewPager from a list of FragmentBean, one page per bean. Each bean's fragment is the
 * page and its title is the tab label.
 */
package df.jky.pda.router.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import df.jky.pda.router.fragment.bean.FragmentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseTabFragment 的页面适配器: 每个 FragmentBean 一页, 标题作为标签文字
 */
public class BaseTabPagerAdapter extends FragmentPagerAdapter {

    private final List<FragmentBean> mBeans;

    public BaseTabPagerAdapter(FragmentManager fm, List<FragmentBean> beans) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches RESUMED; the
        // other pages stay at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // A null list becomes an empty one, so getCount returns 0 instead of throwing. A given
        // list is kept by reference, so later edits to it need notifyDataSetChanged.
        mBeans = beans == null ? new ArrayList<>() : beans;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mBeans.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return mBeans.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mBeans.get(position).getTitle();
    }
}
