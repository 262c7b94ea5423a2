/*
 * Mutable holder pairing a position id with its display name; both strings start as null and
 * change only through the setters.
 */
package com.example.distribution.bean;

public class PositionListBean {
    private String positionsId;
    private String positionsName;

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public String getPositionsName() {
        return positionsName;
    }

    public void setPositionsName(String positionsName) {
        this.positionsName = positionsName;
    }

}
