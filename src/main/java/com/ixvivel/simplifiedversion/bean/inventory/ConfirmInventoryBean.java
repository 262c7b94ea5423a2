/*
 * Bundles a list of ImpreciseInventoryUpdateBean detail rows with the owner id, pd id, pd number
 * and warehouse id they belong to. All five values are supplied together through the constructor,
 * can be replaced later through setters, and are stored and returned as given.
 */
package com.ixvivel.simplifiedversion.bean.inventory;

import df.jky.pda.common.bean.inventory.ImpreciseInventoryUpdateBean;

import java.util.List;

public class ConfirmInventoryBean {
    private List<ImpreciseInventoryUpdateBean> stockPdDetailList;
    private String ownerId;
    private String pdId;
    private String pdNo;
    private String warehouseId;

    /**
     * This is the only constructor, so every instance starts from caller-supplied values, and the
     * class has no no-argument constructor.
     */
    public ConfirmInventoryBean(List<ImpreciseInventoryUpdateBean> stockPdDetailList, String ownerId, String pdId, String pdNo, String warehouseId) {
        this.stockPdDetailList = stockPdDetailList;
        this.ownerId = ownerId;
        this.pdId = pdId;
        this.pdNo = pdNo;
        this.warehouseId = warehouseId;
    }

    /**
     * Reads the stockPdDetailList field under the property name goodsList, so code using the
     * accessors sees goodsList while the field keeps its own name.
     */
    public List<ImpreciseInventoryUpdateBean> getGoodsList() {
        return stockPdDetailList;
    }

    /**
     * Replaces the stockPdDetailList field, keeping the goodsList naming used by the getter.
     */
    public void setGoodsList(List<ImpreciseInventoryUpdateBean> goodsList) {
        this.stockPdDetailList = goodsList;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getPdId() {
        return pdId;
    }

    public void setPdId(String pdId) {
        this.pdId = pdId;
    }

    public String getPdNo() {
        return pdNo;
    }

    public void setPdNo(String pdNo) {
        this.pdNo = pdNo;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }
}
