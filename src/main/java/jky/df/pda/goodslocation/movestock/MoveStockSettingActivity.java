/*
 * Edits the local stock-move configuration through data binding. The config bean comes from
 * MoveStockSettingPresenter in init(). It is bound to the layout together with a SortTypeHelper,
 * changed in place by the click handlers, and saved back through the presenter in every onPause.
 * Turning either switch on goes through a dialog first, while turning it off takes effect at once.
 */
package jky.df.pda.goodslocation.movestock;

import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.sort.SortTypeHelper;
import df.jky.pda.router.base.BaseDataBindingActivity;

import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.MoveStockConfigBean;
import jky.df.pda.goodslocation.databinding.LocationActivityMoveStockSettingBinding;
import jky.df.pda.goodslocation.dialogs.MoveStockAsMaxUnitCountDialog;
import jky.df.pda.goodslocation.movestock.presenter.MoveStockSettingPresenter;

public class MoveStockSettingActivity extends BaseDataBindingActivity<LocationActivityMoveStockSettingBinding> {
    private MoveStockConfigBean moveStockConfigBean;
    private SortTypeHelper sortTypeHelper;
    private final MoveStockSettingPresenter mPresenter = new MoveStockSettingPresenter();

    @Override
    public void init() {
        setTitleText(getString(R.string.common_local_setting));
        // The same instance is bound to the layout and later saved, so whatever the handlers below
        // set on it is what onPause persists.
        moveStockConfigBean = mPresenter.getConfig();
        sortTypeHelper = new SortTypeHelper();
        mBinding.setSortTypeHelper(sortTypeHelper);
        mBinding.setBean(moveStockConfigBean);
        mBinding.btnMoveAsMaxAssistUnit.setOnClickListener(v -> {
            if (!moveStockConfigBean.isMoveAsMaxAssistUnit()) {
                // The flag is set to true only inside the callback passed to the dialog, not when
                // the dialog is merely shown.
                new MoveStockAsMaxUnitCountDialog(this, dialog -> moveStockConfigBean.setMoveAsMaxAssistUnit(true)).show();
            } else {
                moveStockConfigBean.setMoveAsMaxAssistUnit(false);
            }
        });
        mBinding.allowUnbox.setOnClickListener(v -> {
            //关闭拆箱
            if (moveStockConfigBean.isAllowUnbox()) {
                moveStockConfigBean.setAllowUnbox(false);
            } else {
                //开启拆箱提示
                DialogUtil.tip(this, getString(R.string.location_move_stock_open_unbox_tip), getString(R.string.common_i_know),
                        v1 -> moveStockConfigBean.setAllowUnbox(true));
            }
        });
        mBinding.tvBatchSortType.setOnClickListener(mView -> {
            List<MenuBean> batchSortTypes = sortTypeHelper.getBatchSortTypes();
            // The picked position indexes the same list that was shown, and that item's value
            // becomes the config's sort type.
            DialogUtil.popupNew(batchSortTypes,
                    mView, (position) -> moveStockConfigBean.setSortType(batchSortTypes.get(position).getValue()));
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.saveConfig(moveStockConfigBean);
    }
}
