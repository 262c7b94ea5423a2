/*
 * Identifies stock for one SKU and batch at one position, with every field held as a String.
 */
package com.example.distribution.bean.inventory;

public class PositionGoodsCheckBean {
    /**
     * stock is a String rather than a number, so it must be parsed before any arithmetic; an unset
     * value is null, not zero.
     */
    private String stock;
    private String skuId;
    private String batchNo;
    private String positionsId;

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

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

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

}
