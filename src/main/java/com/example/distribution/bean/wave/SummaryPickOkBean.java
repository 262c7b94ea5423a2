/*
 * Holds one row of a pick summary: batch, position id and name, SKU id and name, goods number, a
 * picked count and a row number. Each value is read and written only through its own getter and
 * setter, with no checks and no derived values.
 */
package com.example.distribution.bean.wave;

public class SummaryPickOkBean {
    private String batchNo;
    private String positionsId;
    private String positionName;
    private String skuId;
    /**
     * Kept as a double, so a fractional count such as 1.5 is stored as given; it reads 0.0 until
     * setPickCount runs.
     */
    private double pickCount;
    private String goodsNo;
    private String skuName;
    /**
     * Reads 0 when never set, so an unset row cannot be told apart from a row numbered 0.
     */
    private int rowNo;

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

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public double getPickCount() {
        return pickCount;
    }

    public void setPickCount(double pickCount) {
        this.pickCount = pickCount;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public int getRowNo() {
        return rowNo;
    }

    public void setRowNo(int rowNo) {
        this.rowNo = rowNo;
    }

}
