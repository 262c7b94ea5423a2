/*
 * Settings screen for summary returns, bound through data binding to a settings bean taken from
 * the presenter. Each click handler opens a popup of options from the presenter next to its field
 * and writes the chosen value into the bean. For most fields it also writes the option's display
 * name. init reads the bean through mPresenter, which only getPresenter assigns, so getPresenter
 * must already have run when init is called.
 */
package com.example.distribution.features.returngoods.activity;

import android.view.View;

import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityReturnBySummarySetBinding;
import com.example.distribution.features.returngoods.bean.ReturnBySummarySetBean;
import com.example.distribution.features.returngoods.presenter.ReturnBySummarySetPresenter;

import df.jky.pda.common.bean.PopupMenu;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.router.base.BaseDataBindingActivity;
import df.jky.pda.router.util.DimenUtil;

import java.util.List;

/**
 * @FileName: ReturnBySummarySetActivity
 * @Description: 汇总退货设置
 */
public class ReturnBySummarySetActivity extends BaseDataBindingActivity<DisActivityReturnBySummarySetBinding> {

    private ReturnBySummarySetPresenter mPresenter;
    private ReturnBySummarySetBean mSetBean;
    /**
     * 140dp converted to pixels once in init and passed to every popup as the same size argument.
     */
    private int dp140;

    @Override
    public int renderUi() {
        return R.layout.dis_activity_return_by_summary_set;
    }

    @Override
    public void init() {
        setTitleText(R.string.dis_return_by_summary_set_title);
        isLocalSettingActivity = true;
        dp140 = DimenUtil.dp2px(this, 140);
        // mPresenter must already be set by getPresenter here, or this call fails with a
        // NullPointerException.
        mSetBean = mPresenter.getSetBean();
        // Binding both the bean and this activity lets the layout show the bean's values and call
        // the public handlers below.
        mBinding.setConfig(mSetBean);
        mBinding.setHandler(this);
    }

    @Override
    public ReturnBySummarySetPresenter getPresenter() {
        mPresenter = new ReturnBySummarySetPresenter();
        return mPresenter;
    }

    public void showType(View v){
        // The chosen position indexes the same list that was shown, and getValue is cast to
        // String, so an option holding another type would throw ClassCastException.
        List<? extends PopupMenu> showTypes = mPresenter.getShowTypes();
        DialogUtil.popupNew(showTypes, mBinding.showTypeName, dp140, position -> {
            mSetBean.setShowType((String) showTypes.get(position).getValue());
            mSetBean.setShowTypeName(showTypes.get(position).getName());
        });
    }

    public void columnCount(View v){
        List<? extends PopupMenu> columnCounts = mPresenter.getColumnCounts();
        // Only the integer value is stored for the column count; unlike the other settings, no
        // display name is written to the bean.
        DialogUtil.popupNew(columnCounts, mBinding.tvPaneSize, dp140, position -> mSetBean.setColumnCount((Integer) columnCounts.get(position).getValue()));
    }

    public void scanGoodsType(View v) {
        List<? extends PopupMenu> scanGoodsTypes = mPresenter.getScanGoodsTypes();
        // Same pattern as showType: the value is cast to String and stored together with the
        // option's display name.
        DialogUtil.popupNew(scanGoodsTypes, mBinding.scanGoodsTypeName, dp140, position -> {
            mSetBean.setScanGoodsType((String) scanGoodsTypes.get(position).getValue());
            mSetBean.setScanGoodsTypeName(scanGoodsTypes.get(position).getName());
        });
    }

    public void positionSwitchType(View v) {
        List<? extends PopupMenu> positionSwitchTypes = mPresenter.getPositionSwitchTypes();
        // The value and display name come from the same chosen option, so the two fields stay in
        // step.
        DialogUtil.popupNew(positionSwitchTypes, mBinding.positionSwitchTypeName, dp140, position -> {
            mSetBean.setPositionSwitchType((String) positionSwitchTypes.get(position).getValue());
            mSetBean.setPositionSwitchTypeName(positionSwitchTypes.get(position).getName());
        });
    }

}
