/*
 * Data-binding model for goods-ordering settings: the order type, whether to print a tag, and
 * whether to work piece by piece. Each setter stores the value and then calls
 * notifyPropertyChanged with the matching BR id so bound views refresh.
 */
package com.example.distribution.bean.orderforgoods;

import android.text.TextUtils;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.example.distribution.activity.BR;

public class OrderForGoodsSetBean extends BaseObservable {
    private String orderType;
    private boolean printTag;
    private boolean isPieceByPiece;

    @Bindable
    public String getOrderType() {
        // An unset or empty type is replaced by the fixed default label and written back to the
        // field, without a change notification.
        if (TextUtils.isEmpty(orderType)){
            orderType = "仅物流单";
        }
        return orderType;
    }

    @Bindable
    public void setOrderType(String orderType) {
        this.orderType = orderType;
        notifyPropertyChanged(BR.orderType);
    }

    @Bindable
    public boolean isPrintTag() {
        return printTag;
    }

    @Bindable
    public void setPrintTag(boolean printTag) {
        this.printTag = printTag;
        notifyPropertyChanged(BR.printTag);
    }


    @Bindable
    public boolean isPieceByPiece() {
        return isPieceByPiece;
    }

    @Bindable
    public void setPieceByPiece(boolean pieceByPiece) {
        isPieceByPiece = pieceByPiece;
        notifyPropertyChanged(BR.pieceByPiece);
    }
}
