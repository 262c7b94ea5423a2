/*
 * Settings screen for picking by order. init loads the saved settings object from the presenter
 * and fills in the display name for each stored option code. It also seeds or relabels the voice
 * list, binds everything to the layout, and builds the scan-type and order-info lists shown in two
 * recycler views. Each menu view opens a popup whose choice writes both the code and its name back
 * into the same settings object. The back button and the hardware back key both validate the
 * settings, merge the list selections back, save through the presenter and close.
 */
package com.example.distribution.singlepick;

import android.view.KeyEvent;
import android.view.View;

import androidx.databinding.Observable;

import com.example.distribution.activity.BR;
import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivitySinglePickSetBinding;
import com.example.distribution.singlepick.bean.SinglePickLocalSetVo;
import com.example.distribution.singlepick.presenter.SinglePickSetPresenter;
import com.example.distribution.singlepick.util.ShowOrderInfoHelper;
import com.example.distribution.singlepick.util.SinglePickCanScanTypesUtil;
import com.example.distribution.singlepick.util.SinglePickSetMenuUtil;

import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.groupingcondition.bean.GroupingConditionBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.QuickCodeUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseDataBindingActivity;
import df.jky.pda.router.util.SoundUtil;

import java.util.ArrayList;
import java.util.List;

/** 配货单个设置 */
public class SinglePickSetActivity extends BaseDataBindingActivity<DisActivitySinglePickSetBinding>
		implements View.OnClickListener {

    /**
     * Assigned only inside getPresenter, so getPresenter must have run before init calls
     * loadLocalSetVo, or init fails on null.
     */
    private SinglePickSetPresenter mPresenter;
    /**
     * Single settings instance shared by the layout binding, every popup callback, the property
     * callback and saveConfig.
     */
    private SinglePickLocalSetVo mSetVo;
    private final ShowOrderInfoHelper mShowOrderInfoHelper = new ShowOrderInfoHelper();
    /**
     * Handed to groupRecyclerView by reference, so it is cleared and refilled rather than
     * replaced; saveConfig reads the user's edits back from it.
     */
    private final List<GroupingConditionBean> showOrderInfo = new ArrayList<>();
    /**
     * Same reference rule as showOrderInfo. The back-button check and refreshConfig both read the
     * check state from here.
     */
    private final List<GroupingConditionBean> mCanScanTypes = new ArrayList<>();

    @Override
    public void init() {
        setTitleText(getString(R.string.dis_pick_by_order_set));
        setSwipeBackEnable(false);//禁止右滑返回上一级
        isLocalSettingActivity = true;
        mSetVo = mPresenter.loadLocalSetVo();

        // The saved object holds only codes, so each label name is derived from its code here
        // before binding; otherwise the option fields would show no text.
        mSetVo.setPickOrderTypeName(SinglePickSetMenuUtil.getPickOrderTypeNameByType(mSetVo.getPickOrderType()));
        mSetVo.setPickGoodsTypeName(SinglePickSetMenuUtil.getPickGoodsTypeNameByType(mSetVo.getPickGoodsType()));
        mSetVo.setScanTypeName(SinglePickSetMenuUtil.getScanTypeNameByType(mSetVo.getScanType()));
        mSetVo.setPrintTimeName(SinglePickSetMenuUtil.getPrintTimeNameByType(mSetVo.getPrintTime()));
        mSetVo.setPrintTypeName(SinglePickSetMenuUtil.getPrintTypeNameByType(mSetVo.getPrintType()));
        mSetVo.setPrintModeName(SinglePickSetMenuUtil.getPrintModeNameByType(mSetVo.getPrintMode()));
        mSetVo.setGoodsSortTypeName(SinglePickSetMenuUtil.getGoodsSortTypeNameByType(mSetVo.getGoodsSortType()));

        // The group tags are fixed keys used only for matching. When the list is empty, two
        // unchecked defaults are created. Otherwise, entries with those tags get their names
        // re-read from resources, so saved entries show the current string resources. Entries with
        // any other tag keep their stored name.
        List<GroupingConditionBean> voiceList = mSetVo.getVoiceList();
        if (CollectionUtil.isEmpty(voiceList)) {
            voiceList = new ArrayList<>();
            voiceList.add(new GroupingConditionBean(getString(R.string.dis_voice_location), "拣货货位", false));
            voiceList.add(new GroupingConditionBean(getString(R.string.dis_need_pick), "应拣货量", false));
        } else {
            for (GroupingConditionBean bean : voiceList) {
                if ("拣货货位".equals(bean.getGroupTag())) {
                    bean.setGroupName(getString(R.string.dis_voice_location));
                } else if ("应拣货量".equals(bean.getGroupTag())) {
                    bean.setGroupName(getString(R.string.dis_need_pick));
                }
            }
        }
        mSetVo.setVoiceList(voiceList);

        // Bound only after all names and the voice list are set, so the first render already shows
        // complete values.
        mBinding.setVo(mSetVo);
        mBinding.setActivity(this);

        mCanScanTypes.clear();
        // The list is built from mSetVo, so which entries start checked follows the saved
        // settings.
        mCanScanTypes.addAll(SinglePickCanScanTypesUtil.buildCanScanTypeList(this, mSetVo));
        mBinding.canScanTypes.setList(mCanScanTypes);

        showOrderInfo.clear();
        showOrderInfo.addAll(mShowOrderInfoHelper.getShowOrderInfoList(mSetVo));
        mBinding.groupRecyclerView.setList(showOrderInfo);

        getBack().setOnClickListener(this);

        // Fires for every bound property change, but only storageSpace reacts. The tip shows when
        // the flag becomes true, and turning it off shows nothing.
        mSetVo.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (propertyId == BR.storageSpace) {
                    // 判断开启集货空间
                    if (mSetVo.isStorageSpace())
                        DialogUtil.tip(getActivity(), getString(R.string.dis_open_collection_space_tip));
                }
            }
        });
    }

    /**
     * 判断快捷码是否唯一
     * */
    private boolean isQuickCodeUnique(){
        // Compares the reset, pause and finish quick codes as a group; the check is left to
        // QuickCodeUtil.
        return QuickCodeUtil.isQuickCodeUnique(
                mSetVo.getResetQuickCode(),
                mSetVo.getPausePickQuickCode(),
                mSetVo.getFinishPickQuickCode());
    }

    @Override
    public SinglePickSetPresenter getPresenter() {
        // Each call creates a fresh presenter and also stores it in mPresenter, which is the field
        // the rest of the class uses.
        return mPresenter = new SinglePickSetPresenter();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the hardware back key through the back view's click, so it runs the same
        // validation and save. Returning true consumes the key, so the activity never closes
        // without those checks.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getBack().performClick();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }



    private void saveConfig(){
        // Both list helpers must copy their selections into mSetVo before saveLocalSetVo runs.
        // Otherwise the saved object would lack the user's edits to the lists.
        mShowOrderInfoHelper.updateShowOrderInfo(showOrderInfo, mSetVo);
        SinglePickCanScanTypesUtil.refreshConfig(mCanScanTypes, mSetVo);
        mPresenter.saveLocalSetVo(mSetVo);
    }

    @Override
    public void onClick(View v) {
        // Every branch follows one pattern: a popup is built from a menu list, and the chosen
        // position indexes that same list, so the code and its name are set together and stay in
        // step.
        if(v == mBinding.pickOrderType){
            // 拣货顺序
            List<MenuBean> pickOrderTypes = SinglePickSetMenuUtil.getPickOrderTypes();
            DialogUtil.popupNew(pickOrderTypes, v, position -> {
                MenuBean bean = pickOrderTypes.get(position);
                mSetVo.setPickOrderType(bean.getValue());
                mSetVo.setPickOrderTypeName(bean.getName());
            });
        }else if(v == mBinding.pickGoodsType){
            // 拣货方式
            List<MenuBean> pickGoodsTypes = SinglePickSetMenuUtil.getPickGoodsTypes();
            DialogUtil.popupNew(pickGoodsTypes, v, position -> {
                MenuBean bean = pickGoodsTypes.get(position);
                // For "byGoods", the choice is applied only inside the tip's button callback,
                // after the dialog is dismissed. Any other value is applied at once.
                if ("byGoods".equals(bean.getValue()))
                    DialogUtil.tip(getActivity(),
                            getString(R.string.dis_single_pick_by_goods_tip),
                            getString(R.string.common_i_know),
                            dialog -> {
                                dialog.dismiss();
                                mSetVo.setPickGoodsType(bean.getValue());
                                mSetVo.setPickGoodsTypeName(bean.getName());
                            });
                else {
                    mSetVo.setPickGoodsType(bean.getValue());
                    mSetVo.setPickGoodsTypeName(bean.getName());
                }
            });
        }else if(v == mBinding.tvGoodsScan){
            // 扫码方式
            List<MenuBean> scanTypes = SinglePickSetMenuUtil.getScanTypes();
            DialogUtil.popupNew(scanTypes, v, position -> {
                MenuBean bean = scanTypes.get(position);
                mSetVo.setScanType(bean.getValue());
                mSetVo.setScanTypeName(bean.getName());
            });
        }else if (v == mBinding.printTime) {
            // 打印时机
            List<MenuBean> printTimes = SinglePickSetMenuUtil.getPrintTimes();
            DialogUtil.popupNew(printTimes, v, v.getWidth(), position -> {
                MenuBean bean = printTimes.get(position);
                mSetVo.setPrintTime(bean.getValue());
                mSetVo.setPrintTimeName(bean.getName());
            });
        } else if (v == mBinding.printType) {
            // 打印类型
            List<MenuBean> printTypes = SinglePickSetMenuUtil.getPrintTypes(mSetVo.isPackPick());
            DialogUtil.popupNew(printTypes, v, v.getWidth(), position -> {
                MenuBean bean = printTypes.get(position);
                mSetVo.setPrintType(bean.getValue());
                mSetVo.setPrintTypeName(bean.getName());
            });
        } else if (v == getBack()) {
            // At least one scan type must be checked. An empty mCanScanTypes also fails this
            // check, so the screen cannot be left.
            boolean canScanTypeIsChecked = false;
            for (GroupingConditionBean bean : mCanScanTypes) {
                if (bean.isCheck()) {
                    canScanTypeIsChecked = true;
                    break;
                }
            }
            if (!canScanTypeIsChecked) {
                Util.playFail();
                PrintUtil.toastMakeText(R.string.dis_check_choose_scan_type_tip);
                return;
            }

            // Checked after the scan types, so only the first failing rule is reported. Each
            // failure returns without saving or finishing.
            if (!isQuickCodeUnique()){
                SoundUtil.playFail();
                PrintUtil.toastMakeText(getString(R.string.dis_order_pick_set_quick_code_should_unique));
                return;
            }

            // Saving happens only after both checks pass, and it comes before finish so the
            // settings are stored before the screen closes.
            saveConfig();
            finish();
        } else if (v == mBinding.tvPrintMode) {
            // The print mode and goods sort popups below follow the same pattern, passing the view
            // width to the popup.
            List<MenuBean> printModes = SinglePickSetMenuUtil.getPrintModes();
            DialogUtil.popupNew(printModes, v, v.getWidth(), position -> {
                MenuBean bean = printModes.get(position);
                mSetVo.setPrintMode(bean.getValue());
                mSetVo.setPrintModeName(bean.getName());
            });
        } else if (v == mBinding.goodsSortType) {
            List<MenuBean> goodsSortTypes = SinglePickSetMenuUtil.getGoodsSortTypes();
            DialogUtil.popupNew(goodsSortTypes, v, v.getWidth(), position -> {
                MenuBean bean = goodsSortTypes.get(position);
                mSetVo.setGoodsSortType(bean.getValue());
                mSetVo.setGoodsSortTypeName(bean.getName());
            });
        }
    }
}
