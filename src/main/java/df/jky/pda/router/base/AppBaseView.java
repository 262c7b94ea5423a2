/*
 * Contract a screen implements, on top of IShowProgress. It covers reporting a load failure,
 * adding a right-side button and returning its View, and reaching the hosting BaseActivity. It
 * also covers adding, replacing, showing or hiding fragments.
 */
package df.jky.pda.router.base;

import android.view.View;

import androidx.fragment.app.Fragment;

public interface AppBaseView extends IShowProgress {


    void loadFail();

    /**
     * 封装右侧按钮
     *
     * @param rightText       右侧按钮上展示的文字
     * @param rightBtnOnClick 按钮点击事件
     */
    View addRightButton(int rightText, View.OnClickListener rightBtnOnClick);

    BaseActivity getActivity();

    void addFragment(int layoutId, Fragment fragment);

    void replaceFragment(int resourceId, Fragment fragment);

    void showFragment(Fragment fragment);

    void hideFragment(Fragment fragment);
}
