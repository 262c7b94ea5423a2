/*
 * Hosts the position-occupy screen and shows one of two fragments in R.id.container: one-by-one or
 * by-batch. A popup menu switches between them. The current mode lives in mOccupyType. init reads
 * it from SPUtil, and onPause and onSaveInstanceState write it back, so the screen reopens in the
 * same mode. Before a mode switch, the title back button or the hardware back key drops the
 * current fragment, the code asks that fragment through hasDataChange and shows a confirm dialog
 * if it reports changes. The third menu entry opens OccupyPositionSetActivity.
 */
package jky.df.pda.goodslocation.occupyposition;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import df.jky.pda.common.bean.PopupMenu;
import df.jky.pda.common.cache.SPUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.util.DimenUtil;

import java.util.ArrayList;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.occupyposition.fragment.BaseOccupyFragment;
import jky.df.pda.goodslocation.occupyposition.fragment.OccupyByBatchFragment;
import jky.df.pda.goodslocation.occupyposition.fragment.OccupyOneByOneFragment;

/**
 * 占用库位
 */
@Route(path = "/goods/occupyPosition")
public class OccupyPositionActivity extends BaseActivity {
    /**
     * These values are both the popup menu values and the stored mode, so menuClick compares them
     * directly against mOccupyType.
     */
    private final static int TYPE_ONE_BY_ONE = 0;
    private final static int TYPE_BY_BATCH = 1;
    /**
     * LOCAL_SETTINGS is only a menu action; no code here assigns it to mOccupyType.
     */
    private final static int LOCAL_SETTINGS = 2;

    /**
     * After init this holds only TYPE_ONE_BY_ONE or TYPE_BY_BATCH, because only the two show
     * methods assign it.
     */
    private int mOccupyType;//占用库位类型

    /**
     * This is the fragment currently in the container, and it is replaced on every mode change;
     * doBack and menuClick query it for unsaved changes.
     */
    private BaseOccupyFragment mOccupyFragment;

    @Override
    public int renderUi() {
        return R.layout.location_activity_occupy_location;
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    @Override
    public void init() {
        // The popup reports a position, and menuClick receives menus.get(position), so the order
        // of this list defines which entry does what.
        final List<PopupMenu> menus = new ArrayList<>();
        menus.add(new PopupMenu(getString(R.string.location_single_goods_occupyed), TYPE_ONE_BY_ONE));
        menus.add(new PopupMenu(getString(R.string.location_batchs_goods_occupyed), TYPE_BY_BATCH));
        menus.add(new PopupMenu(getString(R.string.common_local_setting), LOCAL_SETTINGS));

        //添加返回按钮逻辑
        getBack().setOnClickListener(v -> doBack());

        //添加右键菜单逻辑
        addRightButton(R.mipmap.common_ic_menu, view -> {
            // The popup is 120dp wide, and the chosen index is mapped back to its PopupMenu before
            // menuClick runs.
            DialogUtil.popupNew(
                    menus,
                    view,
                    DimenUtil.dp2px(getActivity(), 120),
                    (position) -> menuClick(menus.get(position)));
        });

        // A stored value of 1 opens the batch page; 0 or any other value falls back to the
        // one-by-one page.
        mOccupyType = SPUtil.getOccupyPositionType();
        if (mOccupyType == TYPE_BY_BATCH) {
            showBatchPage();
        } else {
            showOneByOnePage();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on pause makes the last chosen mode the default the next time init runs.
        SPUtil.saveOccupyPositionType(mOccupyType);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The same value is also saved here, so the mode survives when the system saves and
        // recreates the activity.
        SPUtil.saveOccupyPositionType(mOccupyType);
    }

    /**
     * 切换任务类型
     */
    private void menuClick(PopupMenu menu) {
        int clickType = (int) menu.getValue();
        // Picking the mode already shown does nothing, so the current fragment keeps its entered
        // data. LOCAL_SETTINGS never equals mOccupyType, so settings always open.
        if (mOccupyType == clickType) {
            return;
        }
        if (clickType == TYPE_ONE_BY_ONE) {
            if (mOccupyFragment != null && mOccupyFragment.hasDataChange()) {
                // The page is only swapped after the user confirms; dismissing the dialog keeps
                // the current fragment untouched.
                DialogUtil.confirm(this, getString(R.string.location_move_fragment_change_promote), view -> showOneByOnePage());
            } else {
                showOneByOnePage();
            }
        } else if (clickType == TYPE_BY_BATCH) {
            if (mOccupyFragment != null && mOccupyFragment.hasDataChange()) {
                DialogUtil.confirm(this, getString(R.string.location_move_fragment_change_promote), view -> showBatchPage());
            } else {
                showBatchPage();
            }
        } else if (clickType == LOCAL_SETTINGS) {
            startActivity(new Intent(this, OccupyPositionSetActivity.class));
        }
    }

    /**
     * 显示逐件占用
     */
    private void showOneByOnePage() {
        setTitleText(getString(R.string.location_single_goods_occupyed));
        mOccupyType = TYPE_ONE_BY_ONE;
        // A fresh fragment is created on every switch, so nothing entered in the previous page
        // carries over.
        mOccupyFragment = OccupyOneByOneFragment.newInstance();
        replaceFragment(R.id.container, mOccupyFragment);
    }

    /**
     * 显示分批占用
     */
    private void showBatchPage() {
        setTitleText(getString(R.string.location_batchs_goods_occupyed));
        mOccupyType = TYPE_BY_BATCH;
        mOccupyFragment = OccupyByBatchFragment.newInstance();
        replaceFragment(R.id.container, mOccupyFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is routed through doBack so it gets the same unsaved-change
        // prompt; returning true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 返回键逻辑判断
     */
    private void doBack() {
        // When there are unsaved changes, the activity only finishes after the user confirms the
        // dialog.
        if (mOccupyFragment != null && mOccupyFragment.hasDataChange()) {
            DialogUtil.confirm(this, getString(R.string.location_move_finish_promote), view -> finish());
        } else {
            finish();
        }
    }


}
