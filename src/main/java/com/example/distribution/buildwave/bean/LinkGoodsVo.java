/*
 * Observable model holding an order type code and its display name, a set of LogisticBean entries,
 * waveNoLimit and goodsNum. Each setter stores the value and notifies its generated BR id so bound
 * views refresh.
 */
package com.example.distribution.buildwave.bean;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import java.util.Set;

public class LinkGoodsVo extends BaseObservable {

    private String                    orderType;
    /**
     * orderTypeName is transient, so serializers that honour the modifier, Gson by default among
     * them, skip it while orderType is written.
     */
    private transient String          orderTypeName;
    /**
     * Entries are deduplicated by id through LogisticBean.equals and hashCode. Adding to or
     * removing from the set in place sends no notification; only setSet does.
     */
    private Set<LogisticBean>         set;
    private int                       waveNoLimit;
    private int                       goodsNum;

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
    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
        notifyPropertyChanged(com.example.distribution.activity.BR.goodsNum);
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
