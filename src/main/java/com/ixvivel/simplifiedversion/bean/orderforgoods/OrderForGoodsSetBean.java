/*
 * Holds three settings for a data-bound screen: an order type chosen from three fixed labels, a
 * print-tag flag and a piece-by-piece flag. Each setter stores its value, then calls
 * notifyPropertyChanged with that property's BR id so bound views refresh. getOrderTyep falls back
 * to LOGISTICS_LIST when no type is set.
 */
package com.ixvivel.simplifiedversion.bean.orderforgoods;

import android.text.TextUtils;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrderForGoodsSetBean extends BaseObservable {
    public static final String LOGISTICS_LIST = "仅物流单";
    public static final String LOGISTICS_LIST_AND_INVOICE =  "物流单与发货单";
    public static final String INVOICE = "仅发货单";

    private String orderTyep;
    private boolean printTag;
    private boolean isPieceByPiece;
    /**
     * Choices offered in this order: LOGISTICS_LIST, INVOICE, LOGISTICS_LIST_AND_INVOICE. The list
     * is public and mutable, so callers can change it.
     */
    public List<String> orderList = new ArrayList<>(Arrays.asList(LOGISTICS_LIST,INVOICE,LOGISTICS_LIST_AND_INVOICE));

    @Bindable
    public String getOrderTyep() {
        // The fallback is written into the field, so later reads keep it, but no change notice is
        // sent for it.
        if(TextUtils.isEmpty(orderTyep)){
            orderTyep = LOGISTICS_LIST;
        }
        return orderTyep;
    }

    @Bindable
    public void setOrderTyep(String orderTyep) {
        this.orderTyep = orderTyep;
        notifyPropertyChanged(com.ixvivel.simplifiedversion.activity.BR.orderTyep);
    }

    @Bindable
    public boolean isPrintTag() {
        return printTag;
    }

    @Bindable
    public void setPrintTag(boolean printTag) {
        this.printTag = printTag;
        notifyPropertyChanged(com.ixvivel.simplifiedversion.activity.BR.printTag);
    }

    @Bindable
    public boolean isPieceByPiece() {
        return isPieceByPiece;
    }

    @Bindable
    public void setPieceByPiece(boolean pieceByPiece) {
        isPieceByPiece = pieceByPiece;
        notifyPropertyChanged(com.ixvivel.simplifiedversion.activity.BR.pieceByPiece);
    }

}
