/*
 * Edits the package print settings: loads a SplitPackSetVo from SplitPackSetCacheUtil, binds it to
 * the layout, and writes it back in onPause. A property-change callback keeps at least one of the
 * three print options switched on by turning back on the option whose change left all three off.
 * The print time field opens a one-entry popup list anchored to it.
 */
package com.example.distribution.splitpack;

import android.view.View;

import androidx.databinding.Observable;

import com.example.distribution.activity.BR;
import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivitySplitPackSetBinding;
import com.example.distribution.splitpack.util.SplitPackSetCacheUtil;
import com.example.distribution.splitpack.vo.SplitPackSetVo;

import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseDataBindingActivity;
import df.jky.pda.router.base.BasePresenterImpl;

import java.util.Arrays;

/**
 * 包装设置
 */

public class SplitPackSetActivity extends BaseDataBindingActivity<DisActivitySplitPackSetBinding> implements View.OnClickListener {

    private SplitPackSetVo mVo;

    @Override
    public int renderUi() {
        return R.layout.dis_activity_split_pack_set;
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    @Override
    public void init() {
        setTitleText(Util.getString(R.string.dis_split_pack_set_title));
        isLocalSettingActivity = true;
        // mVo is both bound and observed, so edits made through the layout land in it and are what
        // onPause saves.
        mVo = SplitPackSetCacheUtil.getConfig();
        mBinding.setVo(mVo);
        mVo.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // count is 1 when any option is on and 0 only when all three are off. Example:
                // with only printBoxList on, unchecking it gives 0, so printBoxList is set back to
                // true; that set fires this callback again, now with count 1, so it stops.
                int count = (mVo.isPrintLogistic() || mVo.isPrintBoxInfo() || mVo.isPrintBoxList()) ? 1 : 0;
                if (count == 0) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_split_pack_set_choose_tip));
                    // 默认至少需要一个是选中的。
                    if (propertyId == com.example.distribution.activity.BR.printLogistic) {
                        mVo.setPrintLogistic(true);
                    } else if (propertyId == BR.printBoxInfo) {
                        mVo.setPrintBoxInfo(true);
                    } else if (propertyId == BR.printBoxList) {
                        mVo.setPrintBoxList(true);
                    }
                }
            }
        });
        mBinding.printTime.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on each pause stores the edited settings whenever the screen leaves the
        // foreground.
        SplitPackSetCacheUtil.saveConfig(mVo);
    }

    @Override
    public void onClick(final View v) {
        if (v == mBinding.printTime) {
            String[] times = new String[]{
                    Util.getString(R.string.dis_split_pack_success)
            };
            DialogUtil.popupWindow(Arrays.asList(times), v, index -> {
            });
        }
    }
}
