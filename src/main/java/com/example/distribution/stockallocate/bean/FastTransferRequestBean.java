/*
 * Request body for a fast transfer: the source and target warehouses, the target position, the
 * owner, box numbers, a memo and the list of goods to move. Each field is a plain string held by
 * getters and setters, and the goods list is a List of SaveGoodsBean stored by reference.
 */
package com.example.distribution.stockallocate.bean;

import java.util.List;

public class FastTransferRequestBean {

    /**
     * 调出仓库
     */
    private String outWarehouseName;
    /**
     * The warehouse id and name are set separately; nothing keeps them in step.
     */
    private String outWarehouseId;

    /**
     * 调入仓库
     */
    private String inWarehouseName;
    private String inWarehouseId;
    /**
     * 调入货位
     */
    private String inPositionName;
    /**
     * The full constructor does not take this value, so it must be supplied through
     * setInPositionId.
     */
    private String inPositionId;
    /**
     * 货主Id
     */
    private String ownerId;
    /**
     * 箱号
     */
    private String boxNos;

    /**
     * 备注
     */
    private String memo;

    /**
     * Stored as given by both the constructor and the setter, so later changes to the caller's
     * list show up here.
     */
    private List<SaveGoodsBean> pdaStockPositionGoodsList;

    /**
     * Leaves every field null, for setter-based filling.
     */
    public FastTransferRequestBean() {
    }

    /**
     * Sets every field except inPositionId and memo, which stay null until their setters are
     * called.
     */
    public FastTransferRequestBean(String outWarehouseName, String outWarehouseId, String inWarehouseName, String inWarehouseId, String inPositionName, String ownerId, String boxNos, List<SaveGoodsBean> pdaStockPositionGoodsList) {
        this.outWarehouseName = outWarehouseName;
        this.outWarehouseId = outWarehouseId;
        this.inWarehouseName = inWarehouseName;
        this.inWarehouseId = inWarehouseId;
        this.inPositionName = inPositionName;
        this.ownerId = ownerId;
        this.boxNos = boxNos;
        this.pdaStockPositionGoodsList = pdaStockPositionGoodsList;
    }

    public String getOutWarehouseName() {
        return outWarehouseName;
    }

    public void setOutWarehouseName(String outWarehouseName) {
        this.outWarehouseName = outWarehouseName;
    }

    public String getOutWarehouseId() {
        return outWarehouseId;
    }

    public void setOutWarehouseId(String outWarehouseId) {
        this.outWarehouseId = outWarehouseId;
    }

    public String getInWarehouseName() {
        return inWarehouseName;
    }

    public void setInWarehouseName(String inWarehouseName) {
        this.inWarehouseName = inWarehouseName;
    }

    public String getInWarehouseId() {
        return inWarehouseId;
    }

    public void setInWarehouseId(String inWarehouseId) {
        this.inWarehouseId = inWarehouseId;
    }

    public String getInPositionName() {
        return inPositionName;
    }

    public void setInPositionName(String inPositionName) {
        this.inPositionName = inPositionName;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public List<SaveGoodsBean> getPdaStockPositionGoodsList() {
        return pdaStockPositionGoodsList;
    }

    public void setPdaStockPositionGoodsList(List<SaveGoodsBean> pdaStockPositionGoodsList) {
        this.pdaStockPositionGoodsList = pdaStockPositionGoodsList;
    }

    public String getInPositionId() {
        return inPositionId;
    }

    public void setInPositionId(String inPositionId) {
        this.inPositionId = inPositionId;
    }

    public String getBoxNos() {
        return boxNos;
    }

    public void setBoxNos(String boxNos) {
        this.boxNos = boxNos;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
