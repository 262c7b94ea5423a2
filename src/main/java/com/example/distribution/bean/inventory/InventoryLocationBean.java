/*
 * Holds one location's name and id plus an isReturn flag, with plain accessors that do no checks.
 */
package com.example.distribution.bean.inventory;

public class InventoryLocationBean {

    private String positionsName;  //位置名称
    private String positionsId; //货位id
    private boolean isReturn; //是否可以退回

    public String getPositionsName() {
        return positionsName;
    }

    public void setPositionsName(String positionsName) {
        this.positionsName = positionsName;
    }

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    /**
     * Boolean getter named isReturn with setter setReturn; the flag is false until set.
     */
    public boolean isReturn() {
        return isReturn;
    }

    public void setReturn(boolean aReturn) {
        isReturn = aReturn;
    }


}
