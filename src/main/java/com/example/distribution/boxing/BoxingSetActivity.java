/*
 * Edits the local boxing settings. init loads a BoxingSetVo from the cache, fills in display
 * strings for its box-type and order-type codes, and binds it to the layout along with the
 * store-accuracy flag. The onClick popups update both the code and its display name on that VO.
 * Leaving goes through the back button's listener, which blocks exit when volume/weight recording
 * is on but neither volume nor weight is selected. onPause writes the VO back to the cache.
 */
package com.example.distribution.boxing;

import android.view.KeyEvent;
import android.view.View;

import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityBoxingSetBinding;
import com.example.distribution.boxing.util.BoxingSetCacheUtil;
import com.example.distribution.boxing.vo.BoxingSetVo;

import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseDataBindingActivity;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;

import java.util.List;

/**
 * 本地设置
 */
public class BoxingSetActivity extends BaseDataBindingActivity<DisActivityBoxingSetBinding> implements View.OnClickListener {

    /**
     * One object is shared by the binding, the popup callbacks and onPause, and it is the object
     * saved back to the cache.
     */
    private BoxingSetVo mSetVo;

    @Override
    public int renderUi() {
        return R.layout.dis_activity_boxing_set;
    }

    @Override
    public void init() {
        setTitleText(getString(R.string.common_local_setting));
        mSetVo = BoxingSetCacheUtil.getVo();
        // Display names are derived from the stored codes here, so the bound labels match the
        // saved choice when the screen opens.
        mSetVo.setGenBoxTypeStr(BoxingSetCacheUtil.getBoxTypeStr(mSetVo.getGenBoxType()));
        mSetVo.setOrderTypeStr(BoxingSetCacheUtil.getOrderTypeStr(mSetVo.getOrderType()));
        mBinding.setVo(mSetVo);
        mBinding.setStoreAccurate(DFCacheHelper.isStoreAccurate());
        mBinding.setActivity(this);
        isLocalSettingActivity = true;
        getBack().setOnClickListener(view -> {
            //开启录入体积重量时，体积和重量至少选择一项
            if (mSetVo.isRecordVolumeWeight() && !mSetVo.isRecordVolume() && !mSetVo.isRecordWeight()) {
                Util.playFail();
                DFToast.toast(Util.getString(R.string.dis_choose_at_least_one));
                return;
            }
            finish();
        });
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    @Override
    public void onClick(View v) {
        if (v == mBinding.assignBoxType) {               // 分配箱型
            List<MenuBean> list = BoxingSetCacheUtil.getBoxTypes();
            DialogUtil.popupNew(list, v, (pos) -> {
                // pos indexes the same list shown in the popup, so the code and the name come from
                // one MenuBean and stay in step.
                MenuBean menuBean = list.get(pos);
                mSetVo.setGenBoxType(menuBean.getValue());
                mSetVo.setGenBoxTypeStr(menuBean.getName());
            });
        } else if (v == mBinding.printOrderType) {       // 拣货单打印类型
            List<MenuBean> list = BoxingSetCacheUtil.getOrderTypes();
            DialogUtil.popupNew(list, v, (pos) -> {
                MenuBean menuBean = list.get(pos);
                mSetVo.setOrderType(menuBean.getValue());
                mSetVo.setOrderTypeStr(menuBean.getName());
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back is routed to the title back button so the same validation runs. Returning
        // true consumes the key, so the system does not finish the activity on its own.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getBack().performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, not only after the back check passes, so whatever state the VO
        // holds at that moment is written to the cache.
        BoxingSetCacheUtil.saveVo(mSetVo);
    }
}
