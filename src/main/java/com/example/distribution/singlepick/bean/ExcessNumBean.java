/*
 * Records how much was picked beyond the required amount for one order, sku, position and batch,
 * together with a 0/1 certified flag. The single constructor sets all six values and the setters
 * can replace them later.
 */
package com.example.distribution.singlepick.bean;

import java.math.BigDecimal;

public class ExcessNumBean {
    private String orderId;
    private String skuId;
    private String positionsId;
    private String batchNo;
    /**
     * Kept as a BigDecimal so fractional extra amounts keep their exact decimal value.
     */
    private BigDecimal excessNum;
    private int isCertified;

    /**
     * Stores the arguments as given, with no null or range checks, so excessNum may be null, zero
     * or negative.
     */
    public ExcessNumBean(String orderId, String skuId, String positionsId, String batchNo, BigDecimal excessNum, int isCertified) {
        this.orderId = orderId;
        this.skuId = skuId;
        this.positionsId = positionsId;
        this.batchNo = batchNo;
        this.excessNum = excessNum;
        this.isCertified = isCertified;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public BigDecimal getExcessNum() {
        return excessNum;
    }

    public void setExcessNum(BigDecimal excessNum) {
        this.excessNum = excessNum;
    }

    public int getIsCertified() {
        return isCertified;
    }

    public void setIsCertified(int isCertified) {
        this.isCertified = isCertified;
    }
}
