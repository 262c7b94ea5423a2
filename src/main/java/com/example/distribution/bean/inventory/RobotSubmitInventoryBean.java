/*
 * Groups a position's id and name with a pd id and a picker string for one submission.
 */
package com.example.distribution.bean.inventory;

public class RobotSubmitInventoryBean {
    /**
     * positionsId and positionsName are set independently, so nothing here keeps them matching.
     */
    private String positionsId;
    private String pdId;
    /**
     * picker is a plain string with no format check.
     */
    private String picker;
    private String positionsName;

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public String getPdId() {
        return pdId;
    }

    public void setPdId(String pdId) {
        this.pdId = pdId;
    }

    public String getPicker() {
        return picker;
    }

    public void setPicker(String picker) {
        this.picker = picker;
    }

    public String getPositionsName() {
        return positionsName;
    }

    public void setPositionsName(String positionsName) {
        this.positionsName = positionsName;
    }

}
