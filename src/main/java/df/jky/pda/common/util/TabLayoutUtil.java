package df.jky.pda.common.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * Joins a TabLayout to a pager: one tab per page, titled by the adapter.
 */
public class TabLayoutUtil {

    /** Tabs follow the pager's adapter; selecting a tab turns the page and the other way round. */
    public static void setupWithViewPager(TabLayout tabLayout, ViewPager viewPager) {
        tabLayout.setupWithViewPager(viewPager);
    }

    /** Fills the pager with the fragments and titles and ties the tabs to it. */
    public static void addTab(TabLayout tabLayout, ViewPager viewPager, List<Fragment> fragments,
                              List<String> titles, FragmentManager fragmentManager) {
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position < titles.size() ? titles.get(position) : "";
            }
        });
        viewPager.setOffscreenPageLimit(Math.max(1, fragments.size()));
        setupWithViewPager(tabLayout, viewPager);
    }
}
