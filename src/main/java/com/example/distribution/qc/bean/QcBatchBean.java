/*
 * Records how much of one batch was inspected, at which position, and whether it passed or failed;
 * SaveQcBean gathers these in its batchList.
 */
package com.example.distribution.qc.bean;

public class QcBatchBean {
    /**
     * Values for qualityType; a bean built with the no-argument constructor has qualityType 0,
     * which reads as OK.
     */
    public static final int OK = 0;
    public static final int NG = 1;
    private String batchNo;
    private double amount;
    private String positionId;
    private int qualityType;

    public QcBatchBean() {
    }

    /**
     * Stores the arguments unchecked; amount may be zero or negative, and qualityType is not
     * limited to OK or NG.
     */
    public QcBatchBean(String batchNo, double amount, String positionId, int qualityType) {
        this.batchNo = batchNo;
        this.amount = amount;
        this.positionId = positionId;
        this.qualityType = qualityType;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public int getQualityType() {
        return qualityType;
    }

    public void setQualityType(int qualityType) {
        this.qualityType = qualityType;
    }
}
