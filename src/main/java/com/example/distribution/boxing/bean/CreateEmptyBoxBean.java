/*
 * Exposes setters only, so no method here reads the five values back.
 */
package com.example.distribution.boxing.bean;

/**
 * Request generating empty boxes (box numbers) for an owner in a warehouse.
 */
public class CreateEmptyBoxBean {
    /**
     * ownerId and ownerName are set separately, so nothing keeps them matching; the same holds for
     * the warehouse pair.
     */
    private String ownerId;
    private String ownerName;
    private String warehouseId;
    private String warehouseName;
    /**
     * Reads 0 until setBoxCount runs, and no check rejects zero or negative counts.
     */
    private int boxCount;

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public void setBoxCount(int boxCount) {
        this.boxCount = boxCount;
    }
}
