/*
 * Pairs a box number with a position id, both Strings. Both are set together through the only
 * constructor and can be changed later through the setters.
 */
package com.example.distribution.bean;

public class RepairBoxBean {

    private String positionsId;
    private String boxNo;

    /**
     * The arguments are boxNo first, then positionsId. Both are Strings, so swapping them still
     * compiles and silently stores each value in the wrong field.
     */
    public RepairBoxBean(String boxNo, String positionsId) {
        this.boxNo = boxNo;
        this.positionsId = positionsId;
    }

    public String getBoxNo() {
        return boxNo;
    }

    public void setBoxNo(String boxNo) {
        this.boxNo = boxNo;
    }

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }
}
