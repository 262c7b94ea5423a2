/*
 * Gathers warehouse, owner and position ids, a type, a related number and a list of SKU ids.
 */
package com.example.distribution.bean.wave;

import java.util.List;

public class PdPlanCreateBean {
    private String warehouseId;
    private String ownerId;
    private String positionsId;
    /**
     * type is free text, so any value is accepted.
     */
    private String type;
    private String relNo;
    /**
     * Null until set; the list is stored and returned by reference, so changes made to it after
     * setting are visible through this object.
     */
    private List<String> skuIdList;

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

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRelNo() {
        return relNo;
    }

    public void setRelNo(String relNo) {
        this.relNo = relNo;
    }

    public List<String> getSkuIdList() {
        return skuIdList;
    }

    public void setSkuIdList(List<String> skuIdList) {
        this.skuIdList = skuIdList;
    }

}
