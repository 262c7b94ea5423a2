/*
 * Serves a fixed number of post-order check pages, building each page's fragment anew from its
 * index.
 */
package jky.df.pda.goodslocation.presenter.helper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import jky.df.pda.goodslocation.fragment.PostOrderCheckFragment;

/**
 * Pages of the post-order check: one {@link PostOrderCheckFragment} per order index.
 */
public class DetailPageAdapter extends FragmentStatePagerAdapter {
    /**
     * Fixed when the adapter is built; a different count needs a new adapter.
     */
    private final int count;

    public DetailPageAdapter(FragmentManager fm, int count) {
        // Only the page on screen is resumed; neighbouring pages kept by the pager stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        return PostOrderCheckFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged drop and rebuild every page instead
        // of keeping the existing fragments.
        return POSITION_NONE;
    }
}
