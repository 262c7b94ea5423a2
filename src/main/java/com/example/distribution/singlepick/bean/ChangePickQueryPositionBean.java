/*
 * Carries the parameters for a position lookup for one sku: warehouse, owner, sku id, item count,
 * batch, scanned code, a 0/1 certified flag and an optional position id. Every field starts null
 * or 0 and is filled only through setters, because only the default constructor exists. The count
 * is a BigDecimal, so fractional amounts keep their exact decimal value.
 */
package com.example.distribution.singlepick.bean;

import java.math.BigDecimal;

public class ChangePickQueryPositionBean {
    /**
     * 工厂
     * 是	污染食品类必传
     */
    private String warehouseId;
    /**
     * 货主
     * 是	污染食品类必传
     */
    private String ownerId;

    /**
     * 商品Id	是	即传sku id
     */
    private String skuId;
    /**
     * 商品件数	是
     */
    private BigDecimal goodsCount;
    /**
     * 批次号
     */
    private String batchNo;
    /**
     * 扫描码值
     */
    private String scanNo;
    /**
     * 是否为污染食品，0否1是
     */
    private int isCertified;
    /**
     * 库位Id
     * getStockPositions接口返回的Id
     * 扫描集中备货库位条码则传null
     */
    private String positionsId;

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

    public BigDecimal getGoodsCount() {
        return goodsCount;
    }

    /**
     * Stores the value as given: nothing here rejects null, zero or a negative count.
     */
    public void setGoodsCount(BigDecimal goodsCount) {
        this.goodsCount = goodsCount;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getScanNo() {
        return scanNo;
    }

    public void setScanNo(String scanNo) {
        this.scanNo = scanNo;
    }

    public int getIsCertified() {
        return isCertified;
    }

    /**
     * No check limits the value to 0 or 1, so any int is stored.
     */
    public void setIsCertified(int isCertified) {
        this.isCertified = isCertified;
    }

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }
}
