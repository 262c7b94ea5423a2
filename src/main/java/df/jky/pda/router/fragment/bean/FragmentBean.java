/*
 * Pairs a tab title with its fragment. Both are final, so changing a page's title or fragment
 * means making a new bean.
 */
package df.jky.pda.router.fragment.bean;

import androidx.fragment.app.Fragment;

/**
 * 标签页: 标题 + 页面
 */
public class FragmentBean {

    private final String title;
    private final Fragment fragment;

    public FragmentBean(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public String getTitle() {
        return title;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
