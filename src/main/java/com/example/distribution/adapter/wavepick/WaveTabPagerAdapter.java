/*
 * Feeds a fragment pager from a list of fragment beans and dresses the matching TabLayout tabs
 * with custom title views. The constructor copies each bean's title in order;
 * setTabLayoutAndTitles must be called after the TabLayout already has its tabs, because it
 * inflates the custom views and collects their text views in tab order. setAllTabLayoutTitle then
 * rewrites those collected titles with counts and recolours them by the currently selected tab.
 */
package com.example.distribution.adapter.wavepick;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import df.jky.pda.common.R;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.fragment.bean.FragmentBean;

import java.util.ArrayList;
import java.util.List;

public class WaveTabPagerAdapter extends FragmentPagerAdapter {
    private final List<FragmentBean> fragments;
    private final List<String> mTitles = new ArrayList<>();
    private TabLayout tabLayout;

    private final List<TextView> mTabTextView = new ArrayList<>();

    public WaveTabPagerAdapter(FragmentManager fm, List<FragmentBean> fragments) {
        // With this behavior only the current fragment reaches the resumed state; the other pages
        // stay at most started.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;

        for (FragmentBean bean : fragments) {
            mTitles.add(bean.getTitle());
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }


    public void setTabLayoutAndTitles(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
        setTabLayout();
    }

    /**
     * A tab missing at a position, or one without a custom view, is skipped and adds no entry to
     * mTabTextView.
     */
    private void setTabLayout() {
        for (int i = 0; i < getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.common_tablayout_title);
                View customView = tab.getCustomView();
                if (customView != null) {
                    ((View) customView.getParent()).setTag(i);
                    String tabTitles = mTitles.get(i);
                    TextView mTvMainTabTitle = customView.findViewById(R.id.main_tab_title);
                    mTvMainTabTitle.setText(tabTitles);
                    mTabTextView.add(mTvMainTabTitle);
                    // The first tab's title starts selected and highlighted; the others keep the
                    // layout's default colour.
                    if (i == 0) {
                        customView.findViewById(R.id.main_tab_title).setSelected(true);
                        mTvMainTabTitle.setTextColor(Color.parseColor("#499BF7"));
                    }
                }
            }
        }
    }


    /**
     * countList is read by the same index as the collected text views, so it needs at least as
     * many entries as mTabTextView. Example: titles A and B with counts 3 and 5 give A, then the
     * common_space string, then (3), and B(5); only index 0 gets the space string. The selected
     * tab takes one colour and all others grey, so call this again after the selection changes.
     */
    public void setAllTabLayoutTitle(List<String> countList) {
        // Returns early when there are no counts or when setTabLayoutAndTitles has not yet
        // collected any text views.
        if (countList == null || countList.size() <= 0 || mTabTextView.size() <= 0) {
            return;
        }
        for (int i = 0; i < mTabTextView.size(); i++) {
            mTabTextView.get(i).setText(mTitles.get(i) + (i == 0 ? Util.getString(R.string.common_space) : "") + "(" + countList.get(i) + ")");
            if (tabLayout.getSelectedTabPosition() == i)
                mTabTextView.get(i).setTextColor(Color.parseColor("#7970FE"));
            else
                mTabTextView.get(i).setTextColor(Color.parseColor("#666666"));
        }
    }
}
