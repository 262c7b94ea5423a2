/*
 * Groups one over-pick record, keyed by task, item, position and batch, with the excess quantity
 * and a certification flag. The only constructor sets all six fields together, and setters can
 * change each of them afterwards.
 */
package com.example.distribution.bean.wavetask;

import java.math.BigDecimal;

public class ExcessNumBean {



    private String taskId;



    private String skuId;


    private String positionsId;

    private String batchNo;


    /**
     * BigDecimal keeps the excess quantity exact, with no floating-point rounding; the field is
     * null if the constructor or setter is given null.
     */
    private BigDecimal excessNum;

    /**
     * Held as a primitive int, so it can never be null; nothing in this class reads or checks its
     * value.
     */
    private int isCertified;


    public ExcessNumBean(String taskId, String skuId, String positionsId, String batchNo, BigDecimal excessNum, int isCertified) {
        this.taskId = taskId;
        this.skuId = skuId;
        this.positionsId = positionsId;
        this.batchNo = batchNo;
        this.excessNum = excessNum;
        this.isCertified = isCertified;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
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
