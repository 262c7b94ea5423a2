/*
 * Holds screen settings as a data-binding observable. Most getters carry @Bindable, and their
 * setters call notifyPropertyChanged with the generated BR id so that bound views refresh on
 * change. Several options come as a value plus a separate name or text field, and those name
 * fields are transient. assignPositionId and multiplePositions are plain properties that raise no
 * change event.
 */
package com.example.distribution.aftersale.summary.bean;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.example.distribution.activity.BR;

public class SummaryReturnGoodsSetBean extends BaseObservable {
    private String summaryReturnType;
    private String summaryReturnTypeText;
    /**
     * The getter isAutoFillCount makes data binding name this property autoFillCount, which is why
     * the setter notifies BR.autoFillCount.
     */
    private boolean isAutoFillCount;
    private String showType;
    /**
     * transient keeps this out of Java serialization and out of Gson's default output, so a
     * deserialized copy has it null until it is set again. scanGoodsTypeName and
     * positionSwitchTypeName behave the same way.
     */
    private transient String showTypeName;
    private int columnCount;
    private String scanGoodsType;
    private transient String scanGoodsTypeName;
    private boolean broadcastPosition;
    private String positionSwitchType;
    private transient String positionSwitchTypeName;
    private boolean assignReturnPosition;
    private String assignPositionName;
    private String assignPositionId;
    private boolean receiveByRecommendPosition;
    private boolean multiplePositions;

    @Bindable
    public String getSummaryReturnType() {
        return summaryReturnType;
    }

    public void setSummaryReturnType(String summaryReturnType) {
        this.summaryReturnType = summaryReturnType;
        // The field is assigned before notifying because observers may read the new value through
        // the getter as soon as they are told. Every notifying setter here keeps that order and
        // fires even when the value is unchanged.
        notifyPropertyChanged(BR.summaryReturnType);
    }

    @Bindable
    public String getSummaryReturnTypeText() {
        return summaryReturnTypeText;
    }

    public void setSummaryReturnTypeText(String summaryReturnTypeText) {
        this.summaryReturnTypeText = summaryReturnTypeText;
        notifyPropertyChanged(BR.summaryReturnTypeText);
    }

    @Bindable
    public boolean isAutoFillCount() {
        return isAutoFillCount;
    }

    public void setAutoFillCount(boolean autoFillCount) {
        isAutoFillCount = autoFillCount;
        notifyPropertyChanged(BR.autoFillCount);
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
     * columnCount has no range check, so zero or negative values are stored and passed to
     * observers as they are.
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

    public void setAssignPositionId(String assignPositionId) {
        this.assignPositionId = assignPositionId;
    }

    @Bindable
    public boolean isReceiveByRecommendPosition() {
        return receiveByRecommendPosition;
    }

    public void setReceiveByRecommendPosition(boolean receiveByRecommendPosition) {
        this.receiveByRecommendPosition = receiveByRecommendPosition;
        notifyPropertyChanged(BR.receiveByRecommendPosition);
    }

    /**
     * Like assignPositionId, this flag raises no property change, so views bound to it are not
     * told when it changes.
     */
    public boolean isMultiplePositions() {
        return multiplePositions;
    }

    public void setMultiplePositions(boolean multiplePositions) {
        this.multiplePositions = multiplePositions;
    }
}
