/*
 * Holds one summary pick entry keyed by SKU, order and batch, with the position it is picked from,
 * a print batch number, a pause flag and a quantity. It only stores values and computes nothing.
 */
package com.example.distribution.bean.wave;

public class SummaryGoodsBean {
    private String skuId;
    private String orderId;
    private String printBatch;//打印批次号
    private String positionsName;
    private String positionsId;
    private String batchNo;
    /**
     * pickNum is a primitive double that defaults to 0.0. isPausePick is a String rather than a
     * boolean, so callers compare its text, and a never-set flag is null.
     */
    private double pickNum;
    private String isPausePick;

    public String getIsPausePick() {
        return isPausePick;
    }

    public void setIsPausePick(String isPausePick) {
        this.isPausePick = isPausePick;
    }

    public String getPositionsName() {
        return positionsName;
    }

    public void setPositionsName(String positionsName) {
        this.positionsName = positionsName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public String getPrintBatch() {
        return printBatch;
    }

    public void setPrintBatch(String printBatch) {
        this.printBatch = printBatch;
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

    public double getPickNum() {
        return pickNum;
    }

    public void setPickNum(double pickNum) {
        this.pickNum = pickNum;
    }
}
