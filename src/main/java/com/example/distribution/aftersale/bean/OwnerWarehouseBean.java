/*
 * Plain holder for an owner warehouse's code, id and name; each is a String with its own getter
 * and setter.
 */
package com.example.distribution.aftersale.bean;

public class OwnerWarehouseBean {

    /**
     * Code, id and name are independent: setting one never fills in the others, and all of them
     * start null.
     */
    private String ownerWarehouseCode;
    private String ownerWarehouseId;
    private String ownerWarehouseName;

    public String getOwnerWarehouseCode() {
        return ownerWarehouseCode;
    }

    public void setOwnerWarehouseCode(String ownerWarehouseCode) {
        this.ownerWarehouseCode = ownerWarehouseCode;
    }

    public String getOwnerWarehouseId() {
        return ownerWarehouseId;
    }

    public void setOwnerWarehouseId(String ownerWarehouseId) {
        this.ownerWarehouseId = ownerWarehouseId;
    }

    public String getOwnerWarehouseName() {
        return ownerWarehouseName;
    }

    public void setOwnerWarehouseName(String ownerWarehouseName) {
        this.ownerWarehouseName = ownerWarehouseName;
    }
}
