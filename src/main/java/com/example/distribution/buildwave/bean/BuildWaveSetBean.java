/*
 * Holds the wave generation settings as an observable data binding model. Each @Bindable getter
 * pairs with a setter that stores the value and calls notifyPropertyChanged with the matching
 * generated BR id, so bound views refresh. The strategy item list is the exception: it is neither
 * bindable nor notified.
 */
package com.example.distribution.buildwave.bean;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import java.util.List;

public class BuildWaveSetBean extends BaseObservable {
    /**
     * The four limits start at 0, and the setters store any int unchanged. Nothing in this class
     * keeps a lower limit at or below its upper limit.
     */
    private int singleGoodsOrderLimit=0;       //    单品多单：单SKU单订单生成波次上限
    private int singleGoodsOrderLimitLow=0;    //     单品少单：单SKU单订单生成波次下限
    private int multiGoodsOrderLimit=0;        //多品多单：单订单多SKU生成波次上限
    private int multiGoodsOrderLimitLow=0;    //  多品少单：单订单多SKU生成波次下限

    /**
     * Both flags start as true until a setter changes them.
     */
    private boolean isRemainOrderBuildWave = true;//剩余订单自动生成波次

    private boolean showWaveStrategy = true;//显示波次策略

    /**
     * Replacing the list through setList sends no change notification, so views bound to this
     * object do not refresh for it. It is null until set.
     */
    private List<BuildWaveSetItemBean> list;

    @Bindable
    public int getSingleGoodsOrderLimit() {
        return singleGoodsOrderLimit;
    }

    public void setSingleGoodsOrderLimit(int singleGoodsOrderLimit) {
        this.singleGoodsOrderLimit = singleGoodsOrderLimit;
        notifyPropertyChanged(com.example.distribution.activity.BR.singleGoodsOrderLimit);
    }

    @Bindable
    public int getMultiGoodsOrderLimit() {
        return multiGoodsOrderLimit;
    }

    public void setMultiGoodsOrderLimit(int multiGoodsOrderLimit) {
        this.multiGoodsOrderLimit = multiGoodsOrderLimit;
        notifyPropertyChanged(com.example.distribution.activity.BR.multiGoodsOrderLimit);
    }

    @Bindable
    public int getSingleGoodsOrderLimitLow() {
        return singleGoodsOrderLimitLow;
    }

    public void setSingleGoodsOrderLimitLow(int singleGoodsOrderLimitLow) {
        this.singleGoodsOrderLimitLow = singleGoodsOrderLimitLow;
        notifyPropertyChanged(com.example.distribution.activity.BR.singleGoodsOrderLimitLow);
    }
    @Bindable
    public int getMultiGoodsOrderLimitLow() {
        return multiGoodsOrderLimitLow;
    }

    public void setMultiGoodsOrderLimitLow(int multiGoodsOrderLimitLow) {
        this.multiGoodsOrderLimitLow = multiGoodsOrderLimitLow;
        notifyPropertyChanged(com.example.distribution.activity.BR.multiGoodsOrderLimitLow);
    }

    public List<BuildWaveSetItemBean> getList() {
        return list;
    }

    public void setList(List<BuildWaveSetItemBean> list) {
        this.list = list;
    }

    @Bindable
    public boolean isRemainOrderBuildWave() {
        return isRemainOrderBuildWave;
    }

    /**
     * The BR id is remainOrderBuildWave because data binding derives it from the getter
     * isRemainOrderBuildWave by dropping the is prefix. The field itself keeps the prefix.
     */
    public void setRemainOrderBuildWave(boolean remainOrderBuildWave) {
        isRemainOrderBuildWave = remainOrderBuildWave;
        notifyPropertyChanged(com.example.distribution.activity.BR.remainOrderBuildWave);
    }

    @Bindable
    public boolean isShowWaveStrategy() {
        return showWaveStrategy;
    }

    public void setShowWaveStrategy(boolean showWaveStrategy) {
        this.showWaveStrategy = showWaveStrategy;
        notifyPropertyChanged(com.example.distribution.activity.BR.showWaveStrategy);
    }
}
