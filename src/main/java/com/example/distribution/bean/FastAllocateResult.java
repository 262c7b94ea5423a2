/*
 * Holds two lists of ClassificationBean, one for stock-in and one for stock-out. Both stay null
 * until set, and the getters return the stored lists themselves.
 */
package com.example.distribution.bean;

import df.jky.pda.common.bean.ClassificationBean;

import java.util.List;

public class FastAllocateResult {
    private List<ClassificationBean> stockInMsg;
    private List<ClassificationBean> stockOutMsg;

    public List<ClassificationBean> getStockInMsg() {
        return stockInMsg;
    }

    public void setStockInMsg(List<ClassificationBean> stockInMsg) {
        this.stockInMsg = stockInMsg;
    }

    public List<ClassificationBean> getStockOutMsg() {
        return stockOutMsg;
    }

    public void setStockOutMsg(List<ClassificationBean> stockOutMsg) {
        this.stockOutMsg = stockOutMsg;
    }
}
