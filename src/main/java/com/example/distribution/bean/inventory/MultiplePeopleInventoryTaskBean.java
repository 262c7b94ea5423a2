/*
 * Holds one shared inventory task: its pd number and id, a finish flag, and the owner and the
 * warehouse, each as an id and name pair. Every field is a String that starts as null.
 */
package com.example.distribution.bean.inventory;

public class MultiplePeopleInventoryTaskBean {
    /**
     * pdNo and pdId are separate fields, and this class does not derive one from the other.
     */
    private String pdNo;
    /**
     * isFinish is text rather than a boolean, so no true/false conversion happens here.
     */
    private String isFinish;
    private String ownerId;
    private String ownerName;
    private String warehouseId;
    private String warehouseName;
    private String pdId;

    public String getPdNo() {
        return pdNo;
    }

    public void setPdNo(String pdNo) {
        this.pdNo = pdNo;
    }

    public String getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(String isFinish) {
        this.isFinish = isFinish;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public String getPdId() {
        return pdId;
    }

    public void setPdId(String pdId) {
        this.pdId = pdId;
    }

}
