/*
 * Main menu screen that hands its drawer, toolbar, title, menu and user views from the view
 * binding to MainPresenter through the MainView interface. It turns off swipe-back, hides the base
 * title bar and releases the speech helper when destroyed.
 */
package df.jky.pda.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import df.jky.pda.databinding.AppActivityMainBinding;
import df.jky.pda.presenter.MainPresenter;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.view.MainView;

/**
 * 主菜单处理
 */
public class MainActivity extends BaseViewBindingActivity<AppActivityMainBinding> implements MainView {

    @Override
    public void init() {
        // Swipe-back is turned off and the base title is hidden, since the binding supplies its
        // own toolbar and title.
        setSwipeBackEnable(false);
        setTitleVisible(View.GONE);
    }

    @Override
    public DrawerLayout getDrawerLayout() {
        return viewBinding.drawerLayout;
    }

    @Override
    public Toolbar getToolbar() {
        return viewBinding.toolbar;
    }

    @Override
    public TextView getTvTitle() {
        return viewBinding.tvTitle;
    }

    @Override
    public View getMenuView() {
        return viewBinding.menuView.getRoot();
    }

    @Override
    public TextView getTvUser() {
        return viewBinding.tvUser;
    }

    @Override
    public MainPresenter getPresenter() {
        return new MainPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the speech helper after the base teardown has run.
        DFSpeeckUtil.release();
    }

    @Override
    public String getPageTag() {
        // The tag is the simple class name, so it reads "MainActivity".
        return getClass().getSimpleName();
    }

    @Override
    public boolean isManagerRequest() {
        return false;
    }

    @Override
    protected boolean isShowUpdateInfo() {
        return false;
    }

}
