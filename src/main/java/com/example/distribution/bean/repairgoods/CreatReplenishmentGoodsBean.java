/*
 * Holds five String values (warehouse, owner, SKU, replenish amount and replenish position id),
 * filled either through the full constructor or through setters, with nothing validated or
 * converted.
 */
package com.example.distribution.bean.repairgoods;

public class CreatReplenishmentGoodsBean {

    private String warehouseId;
    private String ownerId;
    private String skuId;
    /**
     * The amount is a String, so callers format and parse it themselves; null is kept as given.
     */
    private String replenishAmount;
    private String replenishPositionId;

    /**
     * All five parameters are Strings, so arguments passed in the wrong order still compile; keep
     * the declared order.
     */
    public CreatReplenishmentGoodsBean(String warehouseId, String ownerId, String skuId, String replenishAmount, String replenishPositionId) {
        this.warehouseId = warehouseId;
        this.ownerId = ownerId;
        this.skuId = skuId;
        this.replenishAmount = replenishAmount;
        this.replenishPositionId = replenishPositionId;
    }

    /**
     * Leaves every field null until its setter is called.
     */
    public CreatReplenishmentGoodsBean() {
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getReplenishAmount() {
        return replenishAmount;
    }

    public void setReplenishAmount(String replenishAmount) {
        this.replenishAmount = replenishAmount;
    }

    public String getReplenishPositionId() {
        return replenishPositionId;
    }

    public void setReplenishPositionId(String replenishPositionId) {
        this.replenishPositionId = replenishPositionId;
    }
}
