/*
 * Splits the inspected quantity of one receive detail at one position into quality and defective
 * amounts; SaveQcBean collects these in posList.
 */
package com.example.distribution.qc.bean;

public class QcPosBean {
    /**
     * Boxed Long, so it is null after the no-argument constructor, unlike the two amounts, which
     * default to 0.
     */
    private Long receiveDetailId;
    private double qualityAmount;
    private double defectiveAmount;
    private String positionId;
    public QcPosBean() {
    }

    /**
     * Takes each value as given; nothing checks that the amounts are non-negative or add up to any
     * total. Example: (5L, 8, 2, "P1") records 8 good and 2 defective units at position "P1".
     */
    public QcPosBean(Long receiveDetailId, double qualityAmount, double defectiveAmount, String positionId) {
        this.receiveDetailId = receiveDetailId;
        this.qualityAmount = qualityAmount;
        this.defectiveAmount = defectiveAmount;
        this.positionId = positionId;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public Long getReceiveDetailId() {
        return receiveDetailId;
    }

    public void setReceiveDetailId(Long receiveDetailId) {
        this.receiveDetailId = receiveDetailId;
    }

    public double getQualityAmount() {
        return qualityAmount;
    }

    public void setQualityAmount(double qualityAmount) {
        this.qualityAmount = qualityAmount;
    }

    public double getDefectiveAmount() {
        return defectiveAmount;
    }

    public void setDefectiveAmount(double defectiveAmount) {
        this.defectiveAmount = defectiveAmount;
    }
}
