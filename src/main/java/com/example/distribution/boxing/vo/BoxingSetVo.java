/*
 * Holds the boxing settings as an observable data-binding object. Each getter is marked @Bindable,
 * and each setter stores its value and then calls notifyPropertyChanged with the matching
 * generated BR id, so bound views refresh whenever a setter runs. The two String type fields each
 * have a transient *Str companion that holds display text apart from the stored value. Every flag
 * starts false except recordVolume.
 */
package com.example.distribution.boxing.vo;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.example.distribution.activity.BR;

public class BoxingSetVo extends BaseObservable {
    private String  genBoxType;//生成箱唛类型
    /**
     * Display text for genBoxType. It is transient, so any serialization that honours the modifier
     * skips it while keeping genBoxType.
     */
    private transient String  genBoxTypeStr;//生成箱唛类型
    private boolean allowGoodsMix;//允许货品混合
    private boolean allowBatchMix;//允许批次混合
    private boolean printOrder;//单板绑定分配强制触发自动打印
    private String  orderType;//手工建箱
    /**
     * Display text for orderType. Like genBoxTypeStr, it is transient and is kept apart from the
     * stored value.
     */
    private transient String  orderTypeStr;//手工建箱
    private boolean mustBindPosition;//必须绑定建议库位
    private boolean recordVolumeWeight;//记录包装体积重量
    /**
     * This is the only flag that starts true, so a newly built object records actual volume until
     * setRecordVolume(false) is called.
     */
    private boolean recordVolume=true;//记录实际体积
    private boolean recordWeight;//记录重量

    @Bindable
    public String getGenBoxType() {
        return genBoxType;
    }

    public void setGenBoxType(String genBoxType) {
        this.genBoxType = genBoxType;
        // Each setter must pass the BR id of its own property. Passing another property's id would
        // refresh the wrong binding and leave this one stale.
        notifyPropertyChanged(BR.genBoxType);
    }

    @Bindable
    public String getGenBoxTypeStr() {
        return genBoxTypeStr;
    }

    public void setGenBoxTypeStr(String genBoxTypeStr) {
        this.genBoxTypeStr = genBoxTypeStr;
        notifyPropertyChanged(BR.genBoxTypeStr);
    }

    @Bindable
    public boolean isAllowGoodsMix() {
        return allowGoodsMix;
    }

    public void setAllowGoodsMix(boolean allowGoodsMix) {
        this.allowGoodsMix = allowGoodsMix;
        notifyPropertyChanged(BR.allowGoodsMix);
    }

    @Bindable
    public boolean isAllowBatchMix() {
        return allowBatchMix;
    }

    public void setAllowBatchMix(boolean allowBatchMix) {
        this.allowBatchMix = allowBatchMix;
        notifyPropertyChanged(BR.allowBatchMix);
    }

    @Bindable
    public boolean isPrintOrder() {
        return printOrder;
    }

    public void setPrintOrder(boolean printOrder) {
        this.printOrder = printOrder;
        notifyPropertyChanged(BR.printOrder);
    }

    @Bindable
    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
        notifyPropertyChanged(BR.orderType);
    }

    @Bindable
    public String getOrderTypeStr() {
        return orderTypeStr;
    }

    public void setOrderTypeStr(String orderTypeStr) {
        this.orderTypeStr = orderTypeStr;
        notifyPropertyChanged(BR.orderTypeStr);
    }

    @Bindable
    public boolean isMustBindPosition() {
        return mustBindPosition;
    }

    public void setMustBindPosition(boolean mustBindPosition) {
        this.mustBindPosition = mustBindPosition;
        notifyPropertyChanged(BR.mustBindPosition);
    }

    @Bindable
    public boolean isRecordVolumeWeight() {
        return recordVolumeWeight;
    }

    public void setRecordVolumeWeight(boolean recordVolumeWeight) {
        this.recordVolumeWeight = recordVolumeWeight;
        notifyPropertyChanged(BR.recordVolumeWeight);
    }

    @Bindable
    public boolean isRecordVolume() {
        return recordVolume;
    }

    public void setRecordVolume(boolean recordVolume) {
        this.recordVolume = recordVolume;
        notifyPropertyChanged(BR.recordVolume);
    }

    @Bindable
    public boolean isRecordWeight() {
        return recordWeight;
    }

    public void setRecordWeight(boolean recordWeight) {
        this.recordWeight = recordWeight;
        notifyPropertyChanged(BR.recordWeight);
    }
}
