/*
 * Edits the locally cached summary-picking settings through a data-bound layout, with the settings
 * bean taken from the presenter. Each picker handler opens a popup built from the presenter's
 * option list and writes the chosen value, and usually its display name, into the bean. init also
 * normalises the voice-broadcast condition list. Leaving by either the toolbar back button or the
 * hardware back key is blocked when voice broadcast is on and the chosen conditions are invalid.
 */
package com.example.distribution.combinepick;

import android.view.KeyEvent;
import android.view.View;

import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityCombinePickSetBinding;
import com.example.distribution.combinepick.bean.CombinePickSetBean;
import com.example.distribution.combinepick.presenter.CombinePickSetPresenter;

import df.jky.pda.common.bean.PopupMenu;
import df.jky.pda.common.groupingcondition.bean.GroupingConditionBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseDataBindingActivity;
import df.jky.pda.router.storage.DFCacheHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：汇总配货设置
 *
 */

public class CombinePickSetActivity extends BaseDataBindingActivity<DisActivityCombinePickSetBinding> {


    /**
     * Boolean extra that decides whether the combine-type row is shown; if it is missing, the row
     * is shown.
     */
    public static final String EXTRA_SHOW_COMBINE_TYPE = "combine_type";
    private CombinePickSetBean mSetBean;
    private CombinePickSetPresenter mPresenter;

    @Override
    public void init() {
        setTitleText(R.string.dis_combine_pick_set_title);
        isLocalSettingActivity = true;

        // mPresenter is assigned only in getPresenter, so the base class must call getPresenter
        // before init, or this line fails.
        mSetBean = mPresenter.getSetBean();
        mBinding.setConfig(mSetBean);
        mBinding.setHandler(this);
        mBinding.setIsStoreAccurate(DFCacheHelper.isStoreAccurate());

        boolean showCombineType = getIntent().getBooleanExtra(EXTRA_SHOW_COMBINE_TYPE, true);
        mBinding.setIsShowCombineType(showCombineType);

        setVoiceBroadcast();

        getBack().setOnClickListener(v -> {
            // Leaving is refused when voice broadcast is on and unit is checked but neither field
            // nor need-pick is. For example, location plus unit alone is rejected, while unit plus
            // need-pick is allowed.
            if (mSetBean.isVoiceBroadcast() && mSetBean.isUnit()
                    && !mSetBean.isField() && !mSetBean.isNeedPick()) {
                ToastUtil.toastFail(Util.getString(R.string.dis_picking_voice_condition_error));
                return;
            }
            finish();
        });
    }

    /**
     * Makes sure the bean holds a voice condition list whose tags stay fixed and whose display
     * names follow the current string resources.
     */
    private void setVoiceBroadcast() {
        List<GroupingConditionBean> list;
        list = mSetBean.getVoiceList();
        // With no saved list, the four conditions are built in a fixed order: location, need-pick,
        // field, unit. Only field can start checked, and only when the broadcast-position flag is
        // set.
        if (CollectionUtil.isEmpty(list)) {
            list = new ArrayList<>();
            list.add(new GroupingConditionBean(getString(R.string.dis_voice_location), "拣货货位", false));
            list.add(new GroupingConditionBean(getString(R.string.dis_need_pick), "应拣货量", false));
            // A set broadcast-position flag also switches voice broadcast on, so the pre-checked
            // field condition is actually used.
            if (mSetBean.isBroadcastPosition()) {
                mSetBean.setVoiceBroadcast(true);
            }
            list.add(new GroupingConditionBean(getString(R.string.dis_field), "栏位", mSetBean.isBroadcastPosition()));
            list.add(new GroupingConditionBean(getString(R.string.common_g_unit), "单位", false));
        } else {
            // A saved list keeps its checked states; only the names are refreshed, matched by tag,
            // so they appear in the current language.
            for (GroupingConditionBean bean : list) {
                if ("拣货货位".equals(bean.getGroupTag())) {
                    bean.setGroupName(getString(R.string.dis_voice_location));
                } else if ("应拣货量".equals(bean.getGroupTag())) {
                    bean.setGroupName(getString(R.string.dis_need_pick));
                } else if ("栏位".equals(bean.getGroupTag())) {
                    bean.setGroupName(getString(R.string.dis_field));
                } else if ("单位".equals(bean.getGroupTag())) {
                    bean.setGroupName(getString(R.string.common_g_unit));
                }
            }
            // A saved list with exactly three entries gets the unit condition appended, unchecked,
            // as its fourth item.
            if (list.size() == 3) {
                list.add(new GroupingConditionBean(getString(R.string.common_g_unit), "单位", false));
            }
        }
        // The list is written back even when it came from the bean, so a newly built list or an
        // appended unit entry is kept.
        mSetBean.setVoiceList(list);
    }

    @Override
    public CombinePickSetPresenter getPresenter() {
        mPresenter = new CombinePickSetPresenter();
        return mPresenter;
    }

    /**
     * The chosen option's value and name are both stored, so the bean keeps the code and the label
     * that the layout shows.
     */
    public void combineType(View view) {
        final List<PopupMenu<String>> combineTypes = mPresenter.getCombineTypes();
        DialogUtil.popupNew(combineTypes, mBinding.combineTypeName, position -> {
            mSetBean.setCombineType(combineTypes.get(position).getValue());
            mSetBean.setCombineTypeName(combineTypes.get(position).getName());
        });
    }

    public void showType(View view) {
        final List<PopupMenu<String>> allShowTypes = mPresenter.getShowTypes();
        DialogUtil.popupNew(allShowTypes, mBinding.showTypeName, position -> {
            mSetBean.setShowType(allShowTypes.get(position).getValue());
            mSetBean.setShowTypeName(allShowTypes.get(position).getName());
        });
    }

    /**
     * Only the numeric value is stored for column count; there is no separate name field.
     */
    public void columnCount(View view) {
        final List<PopupMenu<Integer>> columnCounts = mPresenter.getColumnCounts();
        DialogUtil.popupNew(columnCounts, mBinding.tvPaneSize, position -> {
            mSetBean.setColumnCount(columnCounts.get(position).getValue());
        });
    }

    public void scanGoodsType(View view) {
        final List<PopupMenu<String>> scanGoodsTypes = mPresenter.getScanGoodsTypes();
        DialogUtil.popupNew(scanGoodsTypes, mBinding.scanGoodsTypeName, position -> {
            mSetBean.setScanGoodsType(scanGoodsTypes.get(position).getValue());
            mSetBean.setScanGoodsTypeName(scanGoodsTypes.get(position).getName());
        });
    }

    public void positionSwitchType(View view) {
        final List<PopupMenu<String>> positionSwitchTypes = mPresenter.getPositionSwitchTypes();
        DialogUtil.popupNew(positionSwitchTypes, mBinding.positionSwitchTypeName, position -> {
            mSetBean.setPositionSwitchType(positionSwitchTypes.get(position).getValue());
            mSetBean.setPositionSwitchTypeName(positionSwitchTypes.get(position).getName());
        });
    }

    public void printTime(View view) {
        final List<PopupMenu<String>> printTimes = mPresenter.getPrintTimes();
        DialogUtil.popupNew(printTimes, mBinding.printTimeName, position -> {
            mSetBean.setPrintTime(printTimes.get(position).getValue());
            mSetBean.setPrintTimeName(printTimes.get(position).getName());
        });
    }

    public void receiptType(View view) {
        final List<PopupMenu<String>> receiptTypes = mPresenter.getReceiptTypes();
        DialogUtil.popupNew(receiptTypes, mBinding.receiptTypeName, position -> {
            mSetBean.setReceiptType(receiptTypes.get(position).getValue());
            mSetBean.setReceiptTypeName(receiptTypes.get(position).getName());
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The voice check is the same as for the toolbar back button. Returning true consumes the
        // back key so the screen stays open.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (mSetBean.isVoiceBroadcast() && mSetBean.isUnit()
                    && !mSetBean.isField() && !mSetBean.isNeedPick()) {
                ToastUtil.toastFail(Util.getString(R.string.dis_picking_voice_condition_error));
                return true;
            }
            finish();
        }
        // Every key, including back after finish, returns false here.
        return false;
    }
}
