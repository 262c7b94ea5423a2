/*
 * Abstract tab page. onCreateView inflates a layout holding a TabLayout and a NoPreloadViewPager.
 * onViewCreated fills the pager from getFragments() through BaseTabPagerAdapter on the child
 * fragment manager, then links the tabs to the pager with TabLayoutUtil. The remaining methods
 * read or move the selection and rely on onViewCreated having run.
 */
package df.jky.pda.router.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

import df.jky.pda.common.util.TabLayoutUtil;
import df.jky.pda.common.widget.NoPreloadViewPager;
import df.jky.pda.router.R;
import df.jky.pda.router.fragment.bean.FragmentBean;

import java.util.List;

public abstract class BaseTabFragment extends BaseFragment {

    private NoPreloadViewPager mViewPager;
    private TabLayout tabLayout;

    /**
     * 模板方法
     *
     * @return fragment列表
     */
    protected abstract List<FragmentBean> getFragments();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.router_base_tab_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayout = view.findViewById(R.id.tb_tablayout);
        mViewPager = view.findViewById(R.id.viewpager);
        // getFragments() is called each time the view is created, and a fresh adapter is built
        // from its result.
        final List<FragmentBean> beans = getFragments();
        BaseTabPagerAdapter adapter = new BaseTabPagerAdapter(getChildFragmentManager(), beans);
        mViewPager.setAdapter(adapter);
        TabLayoutUtil.setupWithViewPager(tabLayout, mViewPager);
    }

    public void setTabLayout(){
        // tabLayout is assigned only in onViewCreated, so calling this or getTabLayoutPosition
        // earlier throws NullPointerException.
        TabLayout.Tab firstTab = tabLayout.getTabAt(0);
        if (firstTab != null) {
            firstTab.select();
        }
    }

    public int getTabLayoutPosition(){
        return tabLayout.getSelectedTabPosition();
    }

    /**
     * 当前显示的Fragment
     */
    protected final int getIndex() {
        // Unlike the tab methods, these guard against a missing pager and fall back to 0 or do
        // nothing.
        return mViewPager == null ? 0 : mViewPager.getCurrentItem();
    }

    protected final void setCurrentItem(final int index) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(index);
        }
    }
}
