/*
 * Holds the settings for the combined return screen as an observable data-binding model. Each
 * setter stores its value and then calls notifyPropertyChanged with the matching generated BR id,
 * so views bound to that @Bindable getter refresh. Code fields such as showType are paired with
 * transient display-name fields: default serialization keeps only the code, and the name is there
 * for the screen. assignPositionId is the only property that has neither @Bindable nor a
 * notification.
 */
package com.example.distribution.aftersale.combineoriginalreturn.bean;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.example.distribution.activity.BR;

public class CombineReturnGoodsSetBean extends BaseObservable {
    private String showType;//展现商品类型
    /**
     * Marked transient, so default field-based serialization skips it. After such a round trip it
     * is null until its setter is called again, and the same holds for the other Name fields.
     */
    private transient String showTypeName;//展现商品类型名称
    /**
     * An int, so it is 0 until set. No range check is made here, so any value, including 0 or a
     * negative number, reaches bound views.
     */
    private int columnCount;//商品分组展示列数
    private String scanGoodsType;//扫描的商品类型
    private transient String scanGoodsTypeName; //显示 扫描的商品类型
    private boolean broadcastPosition; //是否播报打印指定回传库位
    private String positionSwitchType;//限制开启回收库
    private transient String positionSwitchTypeName;//限制开启回收库显示名称
    /**
     * Goes with assignPositionName and assignPositionId below. Its setter changes only this flag,
     * so the name and id have to be set or cleared separately.
     */
    private boolean assignReturnPosition;
    private String assignPositionName;
    private String assignPositionId;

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
    public boolean isAssignReturnPosition() {
        return assignReturnPosition;
    }

    public void setAssignReturnPosition(boolean assignReturnPosition) {
        this.assignReturnPosition = assignReturnPosition;
        notifyPropertyChanged(BR.assignReturnPosition);
    }

    @Bindable
    public String getAssignPositionName() {
        return assignPositionName;
    }

    public void setAssignPositionName(String assignPositionName) {
        this.assignPositionName = assignPositionName;
        notifyPropertyChanged(BR.assignPositionName);
    }

    public String getAssignPositionId() {
        return assignPositionId;
    }

    /**
     * Unlike the other setters, this one sends no notification, so bound views are not told about
     * a new id.
     */
    public void setAssignPositionId(String assignPositionId) {
        this.assignPositionId = assignPositionId;
    }
}
