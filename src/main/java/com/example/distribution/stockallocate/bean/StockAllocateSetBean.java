/*
 * Observable view state for the stock-transfer screen, holding two flags: whether the transfer-in
 * details are shown and whether the remark is shown. Each setter stores its value and then
 * notifies its generated BR property, so bound layouts refresh.
 */
package com.example.distribution.stockallocate.bean;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.example.distribution.activity.BR;

/**
 * 类描述: 库存调拨Bean
 */
public class StockAllocateSetBean extends BaseObservable {
    /**
     * 是否显示调入货主 调入仓库 调入货位
     */
    private boolean isShowTransferInformations;

    /**
     * 是否显示备注
     */
    private boolean isShowRemark;

    @Bindable
    public boolean isShowTransferInformations() {
        return isShowTransferInformations;
    }

    /**
     * The field is assigned before notifyPropertyChanged, so bound views reading the getter on
     * notification see the new value.
     */
    public void setShowTransferInformations(boolean showTransferInformations) {
        isShowTransferInformations = showTransferInformations;
        notifyPropertyChanged(BR.showTransferInformations);
    }

    @Bindable
    public boolean isShowRemark() {
        return isShowRemark;
    }

    public void setShowRemark(boolean showRemark) {
        isShowRemark = showRemark;
        notifyPropertyChanged(BR.showRemark);
    }
}
