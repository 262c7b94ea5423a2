/*
 * Holds the observable settings of returning goods by summary: the display type and column count,
 * the scan-goods type, whether the position is broadcast, the position-switch type, and whether
 * only the current location is used. Each setter stores its value and then calls
 * notifyPropertyChanged with the generated BR id, so bound views read the new value. Each type
 * code has a paired display-name field, and those setters notify as well.
 */
package com.example.distribution.features.returngoods.bean;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.example.distribution.activity.BR;

/**
 * Settings of returning goods by summary, stored as JSON by ReturnBySummarySetCache. The *Name
 * fields are display names the presenter fills from the type codes; they are not stored.
 */
public class ReturnBySummarySetBean extends BaseObservable {
    private String showType;
    /**
     * Because this field is transient, showTypeName (like the other two name fields) is null after
     * the settings are read back, until it is set again.
     */
    private transient String showTypeName;
    /**
     * columnCount is 0 when never set; the setter accepts any int, including 0 or a negative
     * value, and announces it.
     */
    private int columnCount;
    private String scanGoodsType;
    private transient String scanGoodsTypeName;
    private boolean broadcastPosition;
    private String positionSwitchType;
    private transient String positionSwitchTypeName;
    private boolean currentLocationOnly;

    @Bindable
    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
        // Notifying after the assignment means observers that call the getter see the new value.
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

    /**
     * For an isX getter, the generated BR id drops the "is" prefix, as BR.broadcastPosition and
     * BR.currentLocationOnly show.
     */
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
    public boolean isCurrentLocationOnly() {
        return currentLocationOnly;
    }

    public void setCurrentLocationOnly(boolean currentLocationOnly) {
        this.currentLocationOnly = currentLocationOnly;
        notifyPropertyChanged(BR.currentLocationOnly);
    }
}
