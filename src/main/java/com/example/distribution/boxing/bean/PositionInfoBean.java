/*
 * Holds a storage position's identity, type and status codes, its warehouse, owner and area ids,
 * and its mixing, release and blocking flags. It exposes the position's name to IHeadPopup users
 * through getName. All flags and codes are plain ints, so a value missing from the source stays 0.
 */
package com.example.distribution.boxing.bean;

import df.jky.pda.common.bean.IHeadPopup;

public class PositionInfoBean implements IHeadPopup {

    private int posiType;
    private int containerType;
    private int curStatus;
    /**
     * positionsId and warehouseId are Strings here; BoxRequestDTO takes positionsId as a String
     * but warehouseId as a Long.
     */
    private String positionsId;
    private String positionsName;
    private String warehouseId;
    private String ownerId;
    private String wareaId;

    /**
     * 是否混装商品
     */
    private int isMultiGoods;

    /**
     * 是否混装批次
     */
    private int isBatchMix;
    /**
     * 是否自动释放
     */
    private int isAutoRelease;

    private int isBlockup;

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

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public int getPosiType() {
        return posiType;
    }

    public void setPosiType(int posiType) {
        this.posiType = posiType;
    }

    public int getContainerType() {
        return containerType;
    }

    public void setContainerType(int containerType) {
        this.containerType = containerType;
    }

    public int getCurStatus() {
        return curStatus;
    }

    public void setCurStatus(int curStatus) {
        this.curStatus = curStatus;
    }

    public String getWareaId() {
        return wareaId;
    }

    public void setWareaId(String wareaId) {
        this.wareaId = wareaId;
    }

    /**
     * BoxRequestDTO names its counterpart isGoodMix and types it Integer, so copying across means
     * mapping the name, with the int boxed on assignment.
     */
    public int getIsMultiGoods() {
        return isMultiGoods;
    }

    public void setIsMultiGoods(int isMultiGoods) {
        this.isMultiGoods = isMultiGoods;
    }

    public int getIsBatchMix() {
        return isBatchMix;
    }

    public void setIsBatchMix(int isBatchMix) {
        this.isBatchMix = isBatchMix;
    }

    public int getIsAutoRelease() {
        return isAutoRelease;
    }

    public void setIsAutoRelease(int isAutoRelease) {
        this.isAutoRelease = isAutoRelease;
    }

    public int getIsBlockup() {
        return isBlockup;
    }

    public void setIsBlockup(int isBlockup) {
        this.isBlockup = isBlockup;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * Returns positionsName, so anything reading this through IHeadPopup sees the position name,
     * or null if it was never set.
     */
    @Override
    public String getName() {
        return positionsName;
    }
}
