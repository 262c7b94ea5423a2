/*
 * Describes one picked line to submit: a position id, a SKU id, a batch number and a quantity, all
 * set together through the constructor.
 */
package com.example.distribution.combinepick.bean;

public class CommitGoodsBean {
    //货位ID
    private String positionsId;
    //商品ID
    private Long skuId;
    //    批次号
    private String batchNo;
    //    商品数量
    private double pickNum;

    /**
     * skuId is a boxed Long, so null can be passed and stored. pickNum is a double, and fractional
     * or negative amounts are accepted unchecked.
     */
    public CommitGoodsBean(String positionsId, Long skuId, String batchNo, double pickNum) {
        this.positionsId = positionsId;
        this.skuId = skuId;
        this.batchNo = batchNo;
        this.pickNum = pickNum;
    }

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public Long getSkuId() {
        return skuId;
    }

    public void setSkuId(Long skuId) {
        this.skuId = skuId;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public double getPickNum() {
        return pickNum;
    }

    public void setPickNum(double pickNum) {
        this.pickNum = pickNum;
    }
}
