/*
 * Switches between three stock-move modes (normal move, move out by batch, and swap), each shown
 * as a fragment in one container, and offers a menu entry that opens the local setting screen. The
 * current mode index is kept in mLastPage. init() reads it back from SPUtil, and onPause and
 * onSaveInstanceState write it again, so the screen reopens in the last mode used. A title-bar
 * popup menu calls itemClick, which asks for confirmation before replacing a fragment whose data
 * has changed. Back presses go to the current fragment before the activity handles them.
 */
package jky.df.pda.goodslocation.movestock;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import df.jky.pda.common.cache.SPUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenterImpl;

import java.util.ArrayList;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.movestock.base.BaseMoveFragment;
import jky.df.pda.goodslocation.movestock.bean.MoveStockMenuBean;
import jky.df.pda.goodslocation.movestock.fragment.MoveBatchOutFragment;
import jky.df.pda.goodslocation.movestock.fragment.MoveStockFragment;
import jky.df.pda.goodslocation.movestock.fragment.SwapStockFragment;

@Route(path = "/goods/moveStock")
public class MoveStockActivity extends BaseActivity {
    /**
     * These mode values also serve as positions in mMenus, because init() adds the menu items in
     * this same order; itemClick relies on that when it compares position with MOVE_LOCAL_SETTING.
     */
    private final static int MOVE_STOCK_NORMAL = 0;//普通移货
    private final static int MOVE_STOCK_BATCH = 1;//按批次移出
    private final static int MOVE_STOCK_SWAP = 2;//移货互换
    private final static int MOVE_LOCAL_SETTING = 3;//移货本地配置


    private int mLastPage;//最后一次展示的模式 0:普通移货，1：按批次移出，2：移货互换，3：本地设置
    /**
     * The fragment for the current mode; showPageByModeIndex replaces it with a new instance on
     * every mode change.
     */
    private BaseMoveFragment mLastFragment;
    private List<MoveStockMenuBean> mMenus;

    @Override
    public int renderUi() {
        return R.layout.location_activity_move_stock;
    }

    @Override
    public void init() {
        MoveStockMenuBean moveStockBean = new MoveStockMenuBean(Util.getString(R.string.location_move_stock), MOVE_STOCK_NORMAL);
        MoveStockMenuBean moveBatchBean = new MoveStockMenuBean(Util.getString(R.string.location_move_out_batchs), MOVE_STOCK_BATCH);
        MoveStockMenuBean swapStockBean = new MoveStockMenuBean(Util.getString(R.string.location_move_stock_swap), MOVE_STOCK_SWAP);
        MoveStockMenuBean settingBean = new MoveStockMenuBean(Util.getString(R.string.location_checkgoods_local_setting), MOVE_LOCAL_SETTING);

        mMenus = new ArrayList<>();
        mMenus.add(moveStockBean);
        mMenus.add(moveBatchBean);
        mMenus.add(swapStockBean);
        mMenus.add(settingBean);
        addRightButton(R.mipmap.common_ic_menu, v -> {
            // The popup is 40% of the screen width, for example 288 px on a 720 px wide screen.
            int popWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.4d);
            DialogUtil.popupNew(mMenus, v, popWidth, this::itemClick);
        });

        getBack().setOnClickListener(v -> {
            if (!doBack()) {
                finish();
            }
        });
        // A stored value other than 1 or 2, including the setting index 3, ends up as normal move
        // in the else branch of showPageByModeIndex.
        mLastPage = SPUtil.getStockMoveIndex();
        showPageByModeIndex();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Writing the index here means the next init() opens the same mode again.
        SPUtil.saveStockMoveIndex(mLastPage);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SPUtil.saveStockMoveIndex(mLastPage);
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (doBack()) return true;
            else return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 内部Fragment自处理返回事件
     */
    private boolean doBack() {
        return null != mLastFragment && mLastFragment.doBack();
    }

    /**
     * 切换模式
     *
     * @param position 模式位置
     */
    public void itemClick(int position) {
        // If the selected value is already the current mode, the click does nothing.
        int val = mMenus.get(position).getValue();
        if (mLastPage == val) return;
        // The settings entry only opens MoveStockSettingActivity; mLastPage and the current
        // fragment stay as they are.
        if (position == MOVE_LOCAL_SETTING) {
            startActivity(new Intent(this, MoveStockSettingActivity.class));
        } else {
            // When the current fragment reports changed data, the switch happens only inside the
            // confirm callback, so declining keeps the current mode and its data.
            if (mLastFragment != null && mLastFragment.hasDataChanged()) {
                DialogUtil.confirm(getActivity(), Util.getString(R.string.location_move_fragment_change_promote),
                        v -> {
                            mLastPage = val;
                            showPageByModeIndex();
                        });
            } else {
                mLastPage = val;
                showPageByModeIndex();
            }
        }
    }

    /**
     * 根据保存的当前模式切换到模式Fragment
     */
    private void showPageByModeIndex() {
        // Each branch sets the title, builds a new fragment and replaces the container, so the
        // previous fragment's state is dropped.
        if (mLastPage == MOVE_STOCK_NORMAL) {
            setTitleText(Util.getString(R.string.location_move_stock));
            mLastFragment = new MoveStockFragment();
            switchFragment(mLastFragment);
        } else if (mLastPage == MOVE_STOCK_BATCH) {
            setTitleText(Util.getString(R.string.location_move_out_batchs));
            mLastFragment = new MoveBatchOutFragment();
            switchFragment(mLastFragment);
        } else if (mLastPage == MOVE_STOCK_SWAP) {
            setTitleText(Util.getString(R.string.location_move_stock_swap));
            mLastFragment = new SwapStockFragment();
            switchFragment(mLastFragment);
        } else {
            setTitleText(Util.getString(R.string.location_move_stock));
            mLastPage = MOVE_STOCK_NORMAL;
            mLastFragment = new MoveStockFragment();
            switchFragment(mLastFragment);
        }
    }

    private void switchFragment(Fragment toFragment) {
        replaceFragment(R.id.location_movestock_container, toFragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
