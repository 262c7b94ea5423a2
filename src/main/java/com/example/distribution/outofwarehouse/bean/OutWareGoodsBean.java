/*
 * Holds one batch of out-of-warehouse goods: a batch number, a type string and a list of
 * position-goods entries, all read and written through plain accessors with no checks.
 */
package com.example.distribution.outofwarehouse.bean;

import java.util.List;

public class OutWareGoodsBean {

    private String batchNo;
    /**
     * Null until set; the getter hands back the stored list itself, so any change a caller makes
     * to it changes this bean.
     */
    private List<OutOfWareBean> pdaStockPositionGoodsList;
    private String type;

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public List<OutOfWareBean> getPdaStockPositionGoodsList() {
        return pdaStockPositionGoodsList;
    }

    public void setPdaStockPositionGoodsList(List<OutOfWareBean> pdaStockPositionGoodsList) {
        this.pdaStockPositionGoodsList = pdaStockPositionGoodsList;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
