/*
 * Holds the wave-task pick settings as a data-binding observable, so bound views refresh on every
 * change. Each setter stores its value, then calls notifyPropertyChanged with the matching BR id.
 * pickConfirmType falls back to ByGoods when empty, and isShowChangePickPosition is a derived
 * bindable that depends on it. Two checkable lists of GroupingConditionBean drive the remaining
 * queries. The voice list, gated by the voice-broadcast flag, answers isPickPosition and
 * isNeedPick, while the order-field list, gated by the orderField flag, answers the show* methods.
 * Each query returns the check state of the first entry whose group tag matches.
 */
package com.example.distribution.bean.wavetask;

import android.text.TextUtils;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.example.distribution.activity.BR;

import df.jky.pda.common.groupingcondition.bean.GroupingConditionBean;
import df.jky.pda.common.util.CollectionUtil;

import java.util.List;

public class WaveTaskSetBean extends BaseObservable {

    /**
     * Values for pickConfirmType; ByGoods is also the fallback the getter writes in when no type
     * has been set.
     */
    public static final String PICK_CONFIRM_BY_GOODS = "ByGoods";
    public static final String PICK_CONFIRM_BY_LANE = "ByLane";
    /**
     * Group tags matched against orderFieldList entries by the show* methods below.
     */
    public static final String GOODS_KINDS = "goods_kinds";
    public static final String OWNER = "owner";
    public static final String MEMO = "memo";
    public static final String OPERATOR = "operator";
    public static final String DIS_REL_NO = "DIS_REL_NO";

    //拣货模式
    private String pickMode;
    //拣货模式名称
    private String pickModeTypeName;
    //扫码类型：货品/托盘
    private String scanType;
    //扫码类型名字
    private String scanTypeName;
    //复核类型：货品/巷道
    private String pickConfirmType;
    //复核类型名称
    private String pickConfirmTypeName;
    //语音播报
    private boolean isVoiceBroadcast;
    //基础录入顺序信息勾选
    private boolean orderField;
    //待选择语音播报数据
    private List<GroupingConditionBean> voiceList;
    //待选择基础录入顺序信息
    private List<GroupingConditionBean> orderFieldList;
    //货品信息展示时，显示库存
    private boolean isShowStock;
    //是否支持快码
    private boolean isQuickCodeEnable;
    //完成拣货快码
    private String finishPickQuickCode;
    //暂停拣货快码
    private String pausePickQuickCode;
    //重置托盘快码
    private String resetQuickCode;
    //拣货完成后是否自动完成订单
    private boolean finishOrderAfterPickOver;

    //是否需要增加“库容不足提醒”的功能
    private boolean taskStorageSpace;

    //拣货确认时，是否需要更改拣货托盘的“拣货货位”
    private boolean changePickPosition;


    @Bindable
    public boolean isTaskStorageSpace() {
        return taskStorageSpace;
    }

    public void setTaskStorageSpace(boolean taskStorageSpace) {
        this.taskStorageSpace = taskStorageSpace;
        // Data binding generates the BR id from the @Bindable getter name, so renaming a getter
        // also changes the id each setter must pass.
        notifyPropertyChanged(BR.taskStorageSpace);
    }

    @Bindable
    public String getPickMode() {
        return pickMode;
    }

    public void setPickMode(String pickMode) {
        this.pickMode = pickMode;
        notifyPropertyChanged(BR.pickMode);
    }

    @Bindable
    public String getPickModeTypeName() {
        return pickModeTypeName;
    }

    public void setPickModeTypeName(String pickModeTypeName) {
        this.pickModeTypeName = pickModeTypeName;
        notifyPropertyChanged(BR.pickModeTypeName);
    }

    @Bindable
    public String getScanType() {
        return scanType;
    }

    public void setScanType(String scanType) {
        this.scanType = scanType;
        notifyPropertyChanged(BR.scanType);
    }

    @Bindable
    public String getScanTypeName() {
        return scanTypeName;
    }

    public void setScanTypeName(String scanTypeName) {
        this.scanTypeName = scanTypeName;
        notifyPropertyChanged(BR.scanTypeName);
    }
    @Bindable
    public String getPickConfirmType() {
        // A null or empty value is replaced by ByGoods and stored back into the field, so this
        // getter can change state without firing a notification.
        if (TextUtils.isEmpty(pickConfirmType)) {
            pickConfirmType = PICK_CONFIRM_BY_GOODS;
        }
        return pickConfirmType;
    }

    public void setPickConfirmType(String pickConfirmType) {
        this.pickConfirmType = pickConfirmType;
        notifyPropertyChanged(BR.pickConfirmType);
    }

    /**
     * Declared dependent on pickConfirmType, so the notification from setPickConfirmType also
     * refreshes views bound here. It is true only for ByLane, and because the getter defaults to
     * ByGoods, an unset type yields false.
     */
    @Bindable({"pickConfirmType"})
    public boolean isShowChangePickPosition() {
        return PICK_CONFIRM_BY_LANE.equals(getPickConfirmType());
    }

    @Bindable
    public String getPickConfirmTypeName() {
        return pickConfirmTypeName;
    }

    public void setPickConfirmTypeName(String pickConfirmTypeName) {
        this.pickConfirmTypeName = pickConfirmTypeName;
        notifyPropertyChanged(BR.pickConfirmTypeName);
    }

    @Bindable
    public boolean isVoiceBroadcast() {
        return isVoiceBroadcast;
    }

    public void setVoiceBroadcast(boolean voiceBroadcast) {
        isVoiceBroadcast = voiceBroadcast;
        // The id is voiceBroadcast, taken from the getter isVoiceBroadcast, not from the field
        // name.
        notifyPropertyChanged(BR.voiceBroadcast);
    }

    @Bindable
    public boolean isOrderField() {
        return orderField;
    }

    public void setOrderField(boolean orderField) {
        this.orderField = orderField;
        notifyPropertyChanged(BR.orderField);
    }

    @Bindable
    public List<GroupingConditionBean> getVoiceList() {
        return voiceList;
    }

    public void setVoiceList(List<GroupingConditionBean> voiceList) {
        this.voiceList = voiceList;
        notifyPropertyChanged(BR.voiceList);
    }

    @Bindable
    public List<GroupingConditionBean> getOrderFieldList() {
        return orderFieldList;
    }

    public void setOrderFieldList(List<GroupingConditionBean> orderFieldList) {
        this.orderFieldList = orderFieldList;
        notifyPropertyChanged(BR.orderFieldList);
    }

    @Bindable
    public boolean isShowStock() {
        return isShowStock;
    }

    public void setShowStock(boolean showStock) {
        isShowStock = showStock;
        // The id showStock comes from the getter isShowStock.
        notifyPropertyChanged(BR.showStock);
    }

    @Bindable
    public boolean isQuickCodeEnable() {
        return isQuickCodeEnable;
    }

    public void setQuickCodeEnable(boolean isQuickCodeEnable) {
        this.isQuickCodeEnable = isQuickCodeEnable;
        // The id quickCodeEnable comes from the getter isQuickCodeEnable.
        notifyPropertyChanged(BR.quickCodeEnable);
    }
    @Bindable
    public String getFinishPickQuickCode() {
        return finishPickQuickCode;
    }

    public void setFinishPickQuickCode(String finishPickQuickCode) {
        this.finishPickQuickCode = finishPickQuickCode;
        notifyPropertyChanged(BR.finishPickQuickCode);
    }
    @Bindable
    public String getPausePickQuickCode() {
        return pausePickQuickCode;
    }

    public void setPausePickQuickCode(String pausePickQuickCode) {
        this.pausePickQuickCode = pausePickQuickCode;
        notifyPropertyChanged(BR.pausePickQuickCode);
    }
    @Bindable
    public String getResetQuickCode() {
        return resetQuickCode;
    }

    public void setResetQuickCode(String resetQuickCode) {
        this.resetQuickCode = resetQuickCode;
        notifyPropertyChanged(BR.resetQuickCode);
    }
    @Bindable
    public boolean isFinishOrderAfterPickOver() {
        return finishOrderAfterPickOver;
    }

    public void setFinishOrderAfterPickOver(boolean finishOrderAfterPickOver) {
        this.finishOrderAfterPickOver = finishOrderAfterPickOver;
        notifyPropertyChanged(BR.finishOrderAfterPickOver);
    }

    /**
     * Returns false when voice broadcast is off or the voice list is null or empty. Otherwise it
     * returns the check state of the entry tagged 拣货货位, or false if no entry has that tag.
     * Example: broadcast on, with that entry present but unchecked, gives false.
     */
    public boolean isPickPosition() {
        if (!CollectionUtil.isEmpty(voiceList) && isVoiceBroadcast()) {
            for (GroupingConditionBean bean : voiceList) {
                // The loop returns on the first match, so only the first entry with a given tag
                // counts and later duplicates are ignored.
                if ("拣货货位".equals(bean.getGroupTag())) {
                    return bean.isCheck();
                }
            }
        }
        return false;
    }

    /**
     * Same lookup and gating as isPickPosition, but for the entry tagged 应拣货量.
     */
    public boolean isNeedPick() {
        if (!CollectionUtil.isEmpty(voiceList) && isVoiceBroadcast()) {
            for (GroupingConditionBean bean : voiceList) {
                if ("应拣货量".equals(bean.getGroupTag())) {
                    return bean.isCheck();
                }
            }
        }
        return false;
    }

    /**
     * Returns the check state of the goods_kinds entry, but only when the orderField switch is on
     * and the list is non-empty; every other case gives false. The other show* methods repeat this
     * lookup with their own tag constant.
     */
    public boolean showGoodsKind() {
        if (!CollectionUtil.isEmpty(orderFieldList) && isOrderField()) {
            for (GroupingConditionBean bean : orderFieldList) {
                // Comparing from the constant means an entry with a null tag is skipped instead of
                // throwing.
                if (GOODS_KINDS.equals(bean.getGroupTag())) {
                    return bean.isCheck();
                }
            }
        }
        return false;
    }

    /**
     * Same lookup with the owner tag.
     */
    public boolean showOwner() {
        if (!CollectionUtil.isEmpty(orderFieldList) && isOrderField()) {
            for (GroupingConditionBean bean : orderFieldList) {
                if (OWNER.equals(bean.getGroupTag())) {
                    return bean.isCheck();
                }
            }
        }
        return false;
    }

    /**
     * Same lookup with the memo tag.
     */
    public boolean showMemo() {
        if (!CollectionUtil.isEmpty(orderFieldList) && isOrderField()) {
            for (GroupingConditionBean bean : orderFieldList) {
                if (MEMO.equals(bean.getGroupTag())) {
                    return bean.isCheck();
                }
            }
        }
        return false;
    }

    /**
     * Same lookup, keyed on the operator tag despite the method name.
     */
    public boolean showAssignor() {
        if (!CollectionUtil.isEmpty(orderFieldList) && isOrderField()) {
            for (GroupingConditionBean bean : orderFieldList) {
                if (OPERATOR.equals(bean.getGroupTag())) {
                    return bean.isCheck();
                }
            }
        }
        return false;
    }

    /**
     * Same lookup with the DIS_REL_NO tag; unlike the other tags this one is upper-case, and the
     * match is case-sensitive.
     */
    public boolean showDisRelNo() {
        if (!CollectionUtil.isEmpty(orderFieldList) && isOrderField()) {
            for (GroupingConditionBean bean : orderFieldList) {
                if (DIS_REL_NO.equals(bean.getGroupTag())) {
                    return bean.isCheck();
                }
            }
        }
        return false;
    }
    /**
     * isShowChangePickPosition reports when the confirm type is ByLane. This flag is stored on its
     * own and is not reset when the confirm type changes.
     */
    @Bindable
    public boolean isChangePickPosition() {
        return changePickPosition;
    }

    public void setChangePickPosition(boolean changePickPosition) {
        this.changePickPosition = changePickPosition;
        notifyPropertyChanged(BR.changePickPosition);
    }
}
