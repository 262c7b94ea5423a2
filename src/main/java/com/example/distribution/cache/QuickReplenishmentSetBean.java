/*
 * Holds two quick-replenishment options as a data-binding observable. Each setter stores its flag
 * and then notifies the generated BR id, so bound views refresh. QuickReplenishmentSetCache
 * creates the bean and saves it as JSON.
 */
package com.example.distribution.cache;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.example.distribution.activity.BR;

public class QuickReplenishmentSetBean extends BaseObservable {
    /**
     * The constructor is package-private, so code outside this package gets instances from
     * QuickReplenishmentSetCache.getConfig.
     */
    QuickReplenishmentSetBean() {
    }

    /**
     * 按缺货量计算补货数量
     */
    private boolean calReplenishCountByLack;

    @Bindable
    public boolean isCalReplenishCountByLack() {
        return calReplenishCountByLack;
    }

    public void setCalReplenishCountByLack(boolean calReplenishCountByLack) {
        this.calReplenishCountByLack = calReplenishCountByLack;
        // This notification is what makes bound views re-read the @Bindable getter; without it a
        // bound control keeps showing the old value.
        notifyPropertyChanged(BR.calReplenishCountByLack);
    }

    /**
     * 默认补货数量为1
     */
    private boolean oneDefaultReplenishCount;

    @Bindable
    public boolean isOneDefaultReplenishCount() {
        return oneDefaultReplenishCount;
    }

    public void setOneDefaultReplenishCount(boolean oneDefaultReplenishCount) {
        this.oneDefaultReplenishCount = oneDefaultReplenishCount;
        notifyPropertyChanged(BR.oneDefaultReplenishCount);
    }
}
