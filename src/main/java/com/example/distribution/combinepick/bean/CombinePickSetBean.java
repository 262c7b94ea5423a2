/*
 * Holds the combined-picking settings as an observable object for Android data binding. Each
 * @Bindable getter gets a BR id, and each setter writes its field and then calls
 * notifyPropertyChanged with that id so bound views refresh. Codes such as combineType travel with
 * display names such as combineTypeName. The names are transient, so Java serialization and Gson's
 * default rules skip them, and they must be set again after the bean is restored. Four lookup
 * methods read voiceList to tell whether a given item should be spoken.
 */
package com.example.distribution.combinepick.bean;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.example.distribution.activity.BR;

import df.jky.pda.common.groupingcondition.bean.GroupingConditionBean;
import df.jky.pda.common.util.CollectionUtil;

import java.util.List;

/**
 * BaseObservable supplies notifyPropertyChanged and the listener registry that every setter here
 * relies on.
 */
public class CombinePickSetBean extends BaseObservable {
    /**
     * 拣货单位类型
     */
    private String combineType;
    /**
     * transient keeps this display name out of serialized copies, so only combineType survives a
     * round trip; the same holds for each other Name field.
     */
    private transient String combineTypeName;
    /**
     * 显示方式
     */
    private String showType;
    private transient String showTypeName;
    /**
     * 商品显示列数
     */
    private int columnCount;
    /**
     * 扫描商品方式
     */
    private String scanGoodsType;
    private transient String scanGoodsTypeName;
    /**
     * 播报货位
     */
    private boolean broadcastPosition;
    /**
     * 货位切换方式
     */
    private String positionSwitchType;
    private transient String positionSwitchTypeName;
    /**
     * 打印拣货单的类型
     */
    private String printTime;
    private transient String printTimeName;
    /**
     * 是否打印小票
     */
    private boolean printReceipt;
    /**
     * 小票打印类型
     */
    private String receiptType;
    private transient String receiptTypeName;
    /**
     * 播报关键信息
     */
    private List<GroupingConditionBean> voiceList;
    /**
     * 拣货完成是否展示弹窗
     */
    private boolean notShowFinishDialog;
    /**
     * 分组采集是否显示货位
     */
    private boolean showGoodsLayoutList;

    /**
     * An explicit no-argument constructor lets reflective creators such as Gson build the bean.
     */
    public CombinePickSetBean() {
    }

    @Bindable
    public String getCombineType() {
        return combineType;
    }

    public void setCombineType(String combineType) {
        this.combineType = combineType;
        // The event is raised after the field is written, so anything reacting to it reads the new
        // value through getCombineType; every setter keeps this order.
        notifyPropertyChanged(BR.combineType);
    }

    @Bindable
    public String getCombineTypeName() {
        return combineTypeName;
    }

    public void setCombineTypeName(String combineTypeName) {
        this.combineTypeName = combineTypeName;
        notifyPropertyChanged(BR.combineTypeName);
    }

    @Bindable
    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
        notifyPropertyChanged(BR.showType);
    }

    @Bindable
    public String getShowTypeName() {
        return showTypeName;
    }

    public void setShowTypeName(String showTypeName) {
        this.showTypeName = showTypeName;
        notifyPropertyChanged(BR.showTypeName);
    }

    @Bindable
    public int getColumnCount() {
        return columnCount;
    }

    /**
     * Stored as given; nothing rejects a zero or negative column count.
     */
    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        notifyPropertyChanged(BR.columnCount);
    }

    @Bindable
    public String getScanGoodsType() {
        return scanGoodsType;
    }

    public void setScanGoodsType(String scanGoodsType) {
        this.scanGoodsType = scanGoodsType;
        notifyPropertyChanged(BR.scanGoodsType);
    }

    @Bindable
    public String getScanGoodsTypeName() {
        return scanGoodsTypeName;
    }

    public void setScanGoodsTypeName(String scanGoodsTypeName) {
        this.scanGoodsTypeName = scanGoodsTypeName;
        notifyPropertyChanged(BR.scanGoodsTypeName);
    }

    @Bindable
    public boolean isBroadcastPosition() {
        return broadcastPosition;
    }

    public void setBroadcastPosition(boolean broadcastPosition) {
        this.broadcastPosition = broadcastPosition;
        notifyPropertyChanged(BR.broadcastPosition);
    }

    @Bindable
    public String getPositionSwitchType() {
        return positionSwitchType;
    }

    public void setPositionSwitchType(String positionSwitchType) {
        this.positionSwitchType = positionSwitchType;
        notifyPropertyChanged(BR.positionSwitchType);
    }

    @Bindable
    public String getPositionSwitchTypeName() {
        return positionSwitchTypeName;
    }

    public void setPositionSwitchTypeName(String positionSwitchTypeName) {
        this.positionSwitchTypeName = positionSwitchTypeName;
        notifyPropertyChanged(BR.positionSwitchTypeName);
    }

    @Bindable
    public boolean isPrintReceipt() {
        return printReceipt;
    }

    public void setPrintReceipt(boolean printReceipt) {
        this.printReceipt = printReceipt;
        notifyPropertyChanged(BR.printReceipt);
    }

    @Bindable
    public String getPrintTime() {
        return printTime;
    }

    public void setPrintTime(String printTime) {
        this.printTime = printTime;
        notifyPropertyChanged(BR.printTime);
    }

    @Bindable
    public String getPrintTimeName() {
        return printTimeName;
    }

    public void setPrintTimeName(String printTimeName) {
        this.printTimeName = printTimeName;
        notifyPropertyChanged(BR.printTimeName);
    }

    @Bindable
    public String getReceiptType() {
        return receiptType;
    }

    public void setReceiptType(String receiptType) {
        this.receiptType = receiptType;
        notifyPropertyChanged(BR.receiptType);
    }

    @Bindable
    public String getReceiptTypeName() {
        return receiptTypeName;
    }

    public void setReceiptTypeName(String receiptTypeName) {
        this.receiptTypeName = receiptTypeName;
        notifyPropertyChanged(BR.receiptTypeName);
    }

    @Bindable
    public boolean isNotShowFinishDialog() {
        return notShowFinishDialog;
    }

    public void setNotShowFinishDialog(boolean notShowFinishDialog) {
        this.notShowFinishDialog = notShowFinishDialog;
        notifyPropertyChanged(BR.notShowFinishDialog);
    }

    /**
     * isVoiceBroadcast true  开启语音播报
     */
    private boolean isVoiceBroadcast;

    @Bindable
    public boolean isVoiceBroadcast() {
        return isVoiceBroadcast;
    }

    public void setVoiceBroadcast(boolean voiceBroadcast) {
        isVoiceBroadcast = voiceBroadcast;
        notifyPropertyChanged(BR.voiceBroadcast);
    }

    @Bindable
    public List<GroupingConditionBean> getVoiceList() {
        return voiceList;
    }

    public void setVoiceList(List<GroupingConditionBean> voiceList) {
        this.voiceList = voiceList;
        notifyPropertyChanged(BR.voiceList);
    }

    /**
     * @return true 播报拣货货位
     */
    public boolean isPickPosition() {
        // Scans voiceList for the first entry whose group tag equals the literal and returns that
        // entry's check state. An empty list or no match gives false. Calling equals on the
        // literal means an entry with a null tag simply fails to match.
        if (!CollectionUtil.isEmpty(voiceList)) {
            for (GroupingConditionBean conditionBean : voiceList) {
                if ("拣货货位".equals(conditionBean.getGroupTag())) {
                    return conditionBean.isCheck();
                }
            }
        }
        return false;
    }

    /**
     * @return true 播报应拣货量
     */
    public boolean isNeedPick() {
        // Same first-match search with a different tag. If the list holds this tag twice, first
        // unchecked and then checked, the result is false because the loop returns at the first
        // match.
        if (!CollectionUtil.isEmpty(voiceList)) {
            for (GroupingConditionBean conditionBean : voiceList) {
                if ("应拣货量".equals(conditionBean.getGroupTag())) {
                    return conditionBean.isCheck();
                }
            }
        }
        return false;
    }


    /**
     * @return true 播报栏位
     */
    public boolean isField() {
        // Same first-match search for the field tag; an absent tag gives false rather than an
        // error.
        if (!CollectionUtil.isEmpty(voiceList)) {
            for (GroupingConditionBean conditionBean : voiceList) {
                if ("栏位".equals(conditionBean.getGroupTag())) {
                    return conditionBean.isCheck();
                }
            }
        }
        return false;
    }

    /**
     * @return true 播报单位
     */
    public boolean isUnit() {
        // Same first-match search for the unit tag; the four lookups differ only in the literal
        // they compare.
        if (!CollectionUtil.isEmpty(voiceList)) {
            for (GroupingConditionBean conditionBean : voiceList) {
                if ("单位".equals(conditionBean.getGroupTag())) {
                    return conditionBean.isCheck();
                }
            }
        }
        return false;
    }

    @Bindable
    public boolean isShowGoodsLayoutList() {
        return showGoodsLayoutList;
    }

    public void setShowGoodsLayoutList(boolean showGoodsLayoutList) {
        this.showGoodsLayoutList = showGoodsLayoutList;
        notifyPropertyChanged(BR.showGoodsLayoutList);
    }
}
