/*
 * Local settings screen for stock allocation, bound to a StockAllocateSetBean loaded through
 * StockAllocateSetPresenter. The remark switch is shown as an item in a grouping-condition list.
 * Each item's checked state is copied back into the bean and saved whenever the activity pauses or
 * saves instance state. The back paths only finish the activity, leaving the saving to onPause.
 */
package com.example.distribution.stockallocate;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.KeyEvent;
import android.view.View;

import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityStockAllocateSetBinding;
import com.example.distribution.stockallocate.bean.StockAllocateSetBean;
import com.example.distribution.stockallocate.presenter.StockAllocateSetPresenter;

import df.jky.pda.common.groupingcondition.bean.GroupingConditionBean;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseDataBindingActivity;

import java.util.ArrayList;
import java.util.List;

public class StockAllocateSetActivity extends BaseDataBindingActivity<DisActivityStockAllocateSetBinding> implements View.OnClickListener {
    /**
     * Items are matched by this tag when saving, not by their localized label text.
     */
    private static final String REMARKS = "备注";

    private StockAllocateSetPresenter mPresenter;
    private final List<GroupingConditionBean> conditionBeans = new ArrayList<>();
    private StockAllocateSetBean allocateSetBean;

    @Override
    public int renderUi() {
        return R.layout.dis_activity_stock_allocate_set;
    }

    @Override
    public void init() {
        setTitleText(getString(R.string.common_local_setting));
        isLocalSettingActivity = true;
        // mPresenter is assigned only inside getPresenter(), so getPresenter must have run before
        // init uses it here.
        allocateSetBean = mPresenter.getConfig();
        mBinding.setBean(allocateSetBean);
        mBinding.setActivity(this);
        initTransferInformations();
        getBack().setOnClickListener(this);
        setSwipeBackEnable(false);
    }

    private void initTransferInformations() {
        // The remark item starts checked or unchecked from the saved flag. After that, the list
        // holds the toggled state until saveConfig copies it back.
        conditionBeans.add(new GroupingConditionBean(Util.getString(R.string.common_remarks), REMARKS, allocateSetBean.isShowRemark()));
        mBinding.transferInformations.setList(conditionBeans);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on pause covers the normal exits, since the back paths only call finish.
        saveConfig();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        saveConfig();
    }

    @Override
    public StockAllocateSetPresenter getPresenter() {
        return mPresenter = new StockAllocateSetPresenter();
    }

    private void saveConfig() {
        // Each item's check state is copied into the bean by its tag. For example, unticking the
        // remark item sets showRemark to false before the bean is saved.
        for (GroupingConditionBean bean : conditionBeans) {
            if (REMARKS.equals(bean.getGroupTag()))
                allocateSetBean.setShowRemark(bean.isCheck());
        }
        mPresenter.saveConfig(allocateSetBean);
    }

    @Override
    public void onClick(View v) {
        // Only the title's left button is handled here. Finishing triggers onPause, which saves
        // the settings.
        if (v.getId() == R.id.title_left_base) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is routed to the same title-button click, so both exits behave the
            // same, and the key is consumed.
            getBack().performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
