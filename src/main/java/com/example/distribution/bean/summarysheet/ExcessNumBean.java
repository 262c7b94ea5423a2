/*
 * Carries one quantity as a BigDecimal together with four String keys (printBatch, skuId,
 * positionsId, batchNo). The constructor sets all five at once, and each setter can later replace
 * any one of them.
 */
package com.example.distribution.bean.summarysheet;

import java.math.BigDecimal;

public class ExcessNumBean {

    private String printBatch;
    private String skuId;
    private String positionsId;
    private String batchNo;
    /**
     * BigDecimal keeps decimal quantities exact, unlike the double counts used by the other beans
     * in this package.
     */
    private BigDecimal excessNum;

    /**
     * Arguments are stored as given, with no null or range checks, so a null excessNum stays null
     * until setExcessNum replaces it.
     */
    public ExcessNumBean(String printBatch, String skuId, String positionsId, String batchNo, BigDecimal excessNum) {
        this.printBatch = printBatch;
        this.skuId = skuId;
        this.positionsId = positionsId;
        this.batchNo = batchNo;
        this.excessNum = excessNum;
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
}
