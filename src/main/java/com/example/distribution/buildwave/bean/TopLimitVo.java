/*
 * Observable model with the same order type, order type name, LogisticBean set and waveNoLimit as
 * LinkGoodsVo, but without goodsNum. Each setter stores the value and notifies its BR id.
 */
package com.example.distribution.buildwave.bean;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import java.util.Set;

public class TopLimitVo extends BaseObservable {

    private String          orderType;
    /**
     * orderTypeName is transient, so serializers that honour the modifier skip it while orderType
     * is kept.
     */
    private transient  String          orderTypeName;
    /**
     * Entries are deduplicated by LogisticBean id. Changing the set in place sends no
     * notification; only setSet does.
     */
    private Set<LogisticBean> set;
    private int               waveNoLimit;

    @Bindable
    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
        notifyPropertyChanged(com.example.distribution.activity.BR.orderType);
    }

    @Bindable
    public Set<LogisticBean> getSet() {
        return set;
    }

    public void setSet(Set<LogisticBean> set) {
        this.set = set;
        notifyPropertyChanged(com.example.distribution.activity.BR.set);
    }

    @Bindable
    public int getWaveNoLimit() {
        return waveNoLimit;
    }

    public void setWaveNoLimit(int waveNoLimit) {
        this.waveNoLimit = waveNoLimit;
        notifyPropertyChanged(com.example.distribution.activity.BR.waveNoLimit);
    }

    @Bindable
    public String getOrderTypeName() {
        return orderTypeName;
    }

    public void setOrderTypeName(String orderTypeName) {
        this.orderTypeName = orderTypeName;
        notifyPropertyChanged(com.example.distribution.activity.BR.orderTypeName);
    }
}
