/*
 * Groups a picker string and a rep id with a position's id and name.
 */
package com.example.distribution.bean.repairgoods;

public class MiddlewareReturnBean {
    private String picker;
    private String repId;
    /**
     * positionsId and positionsName are set independently, so nothing here keeps them matching.
     */
    private String positionsId;
    private String positionsName;

    public String getPicker() {
        return picker;
    }

    public void setPicker(String picker) {
        this.picker = picker;
    }

    public String getRepId() {
        return repId;
    }

    public void setRepId(String repId) {
        this.repId = repId;
    }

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
