/*
 * Plain holder for one SKU's stock at a warehouse position: ids, names, units, a batch number, box
 * numbers and serial-number details. Each value is read and written through its own getter and
 * setter, with no checks and no derived values.
 */
package com.example.distribution.bean;

import df.jky.pda.common.bean.SerialAndSerial2Bean;

import java.util.List;

public class CatchGoodsBean {
    private String skuId;
    private String barcode;
    private String skuName;
    private String warehouseId;
    private String positionsId;
    private String positionsName;
    /**
     * The getter hands back this same list object, so edits made through it change the bean; it
     * stays null until set.
     */
    private List<String> boxNoList;
    private String storageUnit;
    /**
     * Kept apart from storageUnit; nothing here links or converts the two.
     */
    private String positionStorageUnit;


    /**
     * Held as a String while stock below is a double, so comparing the two needs parsing.
     */
    private String carStock;//车上库存
    /**
     * As a primitive it reads 0.0 when never set, which cannot be told apart from a real zero.
     */
    private double stock;//库存数量
    private String unit;//单位
    private String goodsName;
    /**
     * Single batch number; nothing ties it to the serial details in snDetailList.
     */
    private String batchNo;
    /**
     * Like boxNoList, stored and returned by reference and null until set.
     */
    private List<SerialAndSerial2Bean> snDetailList;

    public List<SerialAndSerial2Bean> getSnDetailList() {
        return snDetailList;
    }

    public void setSnDetailList(List<SerialAndSerial2Bean> snDetailList) {
        this.snDetailList = snDetailList;
    }

    public List<String> getBoxNoList() {
        return boxNoList;
    }

    public void setBoxNoList(List<String> boxNoList) {
        this.boxNoList = boxNoList;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getCarStock() {
        return carStock;
    }

    public void setCarStock(String carStock) {
        this.carStock = carStock;
    }

    public String getPositionsId() {
        return positionsId;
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

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public double getStock() {
        return stock;
    }

    /**
     * Accepts any double, including negative or NaN values; no range check happens here.
     */
    public void setStock(double stock) {
        this.stock = stock;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getPositionsName() {
        return positionsName;
    }

    public void setPositionsName(String positionsName) {
        this.positionsName = positionsName;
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
}
