/*
 * Holds the four print switches of the split-package settings screen as an observable data-binding
 * object. Each getter is @Bindable, and each setter stores its value and then calls
 * notifyPropertyChanged with the matching BR id. This is what makes bound views refresh when a
 * switch changes, including the default that SplitPackSetCacheUtil sets on a fresh instance.
 */
package com.example.distribution.splitpack.vo;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.example.distribution.activity.BR;

/**
 * 拆包裹功能设置页面的配置
 */
public class SplitPackSetVo extends BaseObservable {
    private boolean isAutoPrint;//是否自动打印
    private boolean printLogistic;//打印物流单
    private boolean printBoxInfo;//打印箱单
    private boolean printBoxList;//商品详情(箱单拆分)


    /**
     * Leaves every switch false until a setter runs.
     */
    public SplitPackSetVo() {
    }


    @Bindable
    public boolean isAutoPrint() {
        return isAutoPrint;
    }

    /**
     * The BR id is autoPrint, derived from the getter name isAutoPrint. Notifying any other id
     * here would leave bound views showing the old value.
     */
    public void setAutoPrint(boolean autoPrint) {
        isAutoPrint = autoPrint;
        notifyPropertyChanged(BR.autoPrint);
    }

    @Bindable
    public boolean isPrintLogistic() {
        return printLogistic;
    }

    public void setPrintLogistic(boolean printLogistic) {
        this.printLogistic = printLogistic;
        notifyPropertyChanged(BR.printLogistic);
    }

    @Bindable
    public boolean isPrintBoxInfo() {
        return printBoxInfo;
    }

    public void setPrintBoxInfo(boolean printBoxInfo) {
        this.printBoxInfo = printBoxInfo;
        notifyPropertyChanged(BR.printBoxInfo);
    }

    @Bindable
    public boolean isPrintBoxList() {
        return printBoxList;
    }

    public void setPrintBoxList(boolean printBoxList) {
        this.printBoxList = printBoxList;
        notifyPropertyChanged(BR.printBoxList);
    }
}
