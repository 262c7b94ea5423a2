/*
 * Describes one goods line submitted when returning goods: SKU id and names, the total count, the
 * target position id, its name and storage unit, the old position id with a String change flag,
 * the batch number and the serial data. It is a plain holder; every field keeps its default until
 * set.
 */
package com.example.distribution.features.returngoods.bean;

import java.util.List;

public class SubmitReturnGoodsBean {

    private String goodsName;
    /**
     * goodsTotal is a double here but a String in ReturnGoodsBean, so copying between them needs
     * parsing.
     */
    private double goodsTotal;
    /**
     * isChangePosition is stored apart from oldPositionsId and positionsId; this class does not
     * derive it by comparing the two ids.
     */
    private String oldPositionsId;
    private String positionName;
    /**
     * positionStorageUnit and storageUnit are two independent unit strings.
     */
    private String positionStorageUnit;
    private String positionsId;
    private String skuId;
    private String storageUnit;
    private String isChangePosition;
    private List<String> serialNoList;
    /**
     * isSn is an int, and serialNoList stays null until set.
     */
    private int isSn;
    private String batchNo;
    private String skuName;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public double getGoodsTotal() {
        return goodsTotal;
    }

    public void setGoodsTotal(double goodsTotal) {
        this.goodsTotal = goodsTotal;
    }

    public String getOldPositionsId() {
        return oldPositionsId;
    }

    public void setOldPositionsId(String oldPositionsId) {
        this.oldPositionsId = oldPositionsId;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getPositionStorageUnit() {
        return positionStorageUnit;
    }

    public void setPositionStorageUnit(String positionStorageUnit) {
        this.positionStorageUnit = positionStorageUnit;
    }

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getStorageUnit() {
        return storageUnit;
    }

    public void setStorageUnit(String storageUnit) {
        this.storageUnit = storageUnit;
    }

    public String getIsChangePosition() {
        return isChangePosition;
    }

    public void setIsChangePosition(String isChangePosition) {
        this.isChangePosition = isChangePosition;
    }

    public List<String> getSerialNoList() {
        return serialNoList;
    }

    public void setSerialNoList(List<String> serialNoList) {
        this.serialNoList = serialNoList;
    }

    public int getIsSn() {
        return isSn;
    }

    public void setIsSn(int isSn) {
        this.isSn = isSn;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }
}
