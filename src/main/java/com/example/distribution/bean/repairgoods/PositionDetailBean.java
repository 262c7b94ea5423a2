/*
 * Describes one storage slot for display: its id and name, the name of its area, the name of its
 * slot type and its total stock. It has no logic; totalStock is a double that reads 0.0 until set,
 * while the text fields read null.
 */
package com.example.distribution.bean.repairgoods;

public class PositionDetailBean {
    private String positionsId;
    private double totalStock;
    private String positionsName;
    private String areaName;
    private String posiTypeName;

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public double getTotalStock() {
        return totalStock;
    }

    public void setTotalStock(double totalStock) {
        this.totalStock = totalStock;
    }

    public String getPositionsName() {
        return positionsName;
    }

    public void setPositionsName(String positionsName) {
        this.positionsName = positionsName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getPosiTypeName() {
        return posiTypeName;
    }

    public void setPosiTypeName(String posiTypeName) {
        this.posiTypeName = posiTypeName;
    }
}
