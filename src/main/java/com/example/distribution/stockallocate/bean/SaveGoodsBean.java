/*
 * Holds one goods line of an allocate request. Every field has a setter, but only skuId,
 * goodsName, storageUnit, positionStorageUnit and batchNo have getters; the rest are only written.
 */
package com.example.distribution.stockallocate.bean;

/**
 * One goods line of an allocate (fast transfer) request.
 */
public class SaveGoodsBean {
    private String skuId;
    /**
     * goodsId is a boxed Long and may stay null, while skuId and the other ids are strings.
     */
    private Long goodsId;
    private String goodsNo;
    private String goodsName;
    private String skuName;
    private String skuBarcode;
    private String unit;
    /**
     * Two units are kept apart, storageUnit and positionStorageUnit, each with its own getter and
     * setter and no link between them.
     */
    private String storageUnit;
    private String positionStorageUnit;
    private String positionsId;
    private String batchNo;
    /**
     * serialNo and batchNo are separate strings, set independently.
     */
    private String serialNo;
    /**
     * Primitive double, so a line whose stock is never set carries 0.0.
     */
    private double stock;

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setSkuBarcode(String skuBarcode) {
        this.skuBarcode = skuBarcode;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getStorageUnit() {
        return storageUnit;
    }

    public void setStorageUnit(String storageUnit) {
        this.storageUnit = storageUnit;
    }

    public String getPositionStorageUnit() {
        return positionStorageUnit;
    }

    public void setPositionStorageUnit(String positionStorageUnit) {
        this.positionStorageUnit = positionStorageUnit;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setStock(double stock) {
        this.stock = stock;
    }
}
