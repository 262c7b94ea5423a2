/*
 * Fixes all six values in its constructor and has no getters or setters, so nothing outside the
 * class can change them.
 */
package com.example.distribution.boxing.bean;

/**
 * One batch of a boxed goods and the count put in the box.
 */
public class BoxRequestBatchDTO {
    /**
     * A boxed Double, so it can hold null.
     */
    private Double boxCount;
    private String batchNo;
    private String expireDate;
    private String productDate;
    private String shelfLife;
    private String shelfLifeUnit;

    public BoxRequestBatchDTO(Double boxCount, String batchNo, String expireDate, String productDate, String shelfLife, String shelfLifeUnit) {
        this.boxCount = boxCount;
        this.batchNo = batchNo;
        this.expireDate = expireDate;
        this.productDate = productDate;
        this.shelfLife = shelfLife;
        this.shelfLifeUnit = shelfLifeUnit;
    }

    @Override
    public String toString() {
        // Prints only boxCount and batchNo; the date and shelf-life fields are left out.
        return "BoxRequestBatchDTO{boxCount=" + boxCount + ", batchNo='" + batchNo + "'}";
    }
}
