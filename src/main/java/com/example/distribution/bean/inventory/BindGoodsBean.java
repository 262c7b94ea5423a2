/*
 * Pairs a SKU id with a batch number; both strings are null until set and are stored without any
 * validation.
 */
package com.example.distribution.bean.inventory;

public class BindGoodsBean {
    private String skuId;
    private String batchNo;

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

}
