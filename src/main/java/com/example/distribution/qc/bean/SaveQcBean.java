/*
 * Gathers one goods line's inspection result for submission: the constructor fixes the goods
 * identity, stock-in reference, overall quality and defective amounts and the position, while
 * per-batch, per-position and per-serial details go into three lists. The lists are final and
 * created once, so callers fill them through their getters instead of replacing them.
 * receiveDetailId, stockType and moveInPositionsId are not constructor arguments and stay null, 0
 * and null until their setters run.
 */
package com.example.distribution.qc.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交质检结果
 */
public class SaveQcBean {

    private String skuId;
    private String goodsNo;
    private String goodsName;
    private String skuName;
    private String unitName;
    private String skuBarcode;

    /**
     * No setters exist for these lists; each starts empty, never null, and its getter returns the
     * live list, so adding to it changes what the bean carries.
     */
    private final List<QcBatchBean> batchList = new ArrayList<>();
    private final List<QcPosBean> posList = new ArrayList<>();
    /**
     * Holds SnQcResultBean results, not the SerialAndSerial2Bean entries that GoodsBean keeps in
     * its own snList.
     */
    private final List<SnQcResultBean> snList = new ArrayList<>();
    private String positionId;
    private Long stockinId;
    private String stockinNo;
    private double qualityAmount;
    private double defectiveAmount;
    private Long receiveDetailId;
    /**
     * Defaults to 0 unless set; GoodsBean treats 0 as normal goods and 1 as market goods.
     */
    private int stockType;
    private Long moveInPositionsId;

    /**
     * Copies each argument as given with no null or range checks; positionId is a String while
     * moveInPositionsId, set later, is a Long.
     */
    public SaveQcBean(String skuId, String goodsNo, String goodsName, String skuName, String unitName, String skuBarcode,
                      Long stockinId, String stockinNo, double qualityAmount, double defectiveAmount, String positionId) {
        this.skuId = skuId;
        this.goodsNo = goodsNo;
        this.goodsName = goodsName;
        this.skuName = skuName;
        this.unitName = unitName;
        this.skuBarcode = skuBarcode;
        this.stockinId = stockinId;
        this.stockinNo = stockinNo;
        this.qualityAmount = qualityAmount;
        this.defectiveAmount = defectiveAmount;
        this.positionId = positionId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getGoodsNo() {
        return goodsNo;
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

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getSkuBarcode() {
        return skuBarcode;
    }

    public void setSkuBarcode(String skuBarcode) {
        this.skuBarcode = skuBarcode;
    }

    public double getQualityAmount() {
        return qualityAmount;
    }

    public void setQualityAmount(double qualityAmount) {
        this.qualityAmount = qualityAmount;
    }

    public double getDefectiveAmount() {
        return defectiveAmount;
    }

    public void setDefectiveAmount(double defectiveAmount) {
        this.defectiveAmount = defectiveAmount;
    }

    public List<QcBatchBean> getBatchList() {
        return batchList;
    }

    public List<QcPosBean> getPosList() {
        return posList;
    }

    public Long getStockinId() {
        return stockinId;
    }

    public void setStockinId(Long stockinId) {
        this.stockinId = stockinId;
    }

    public String getStockinNo() {
        return stockinNo;
    }

    public void setStockinNo(String stockinNo) {
        this.stockinNo = stockinNo;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public List<SnQcResultBean> getSnList() {
        return snList;
    }

    public Long getReceiveDetailId() {
        return receiveDetailId;
    }

    public void setReceiveDetailId(Long receiveDetailId) {
        this.receiveDetailId = receiveDetailId;
    }

    public Long getMoveInPositionsId() {
        return moveInPositionsId;
    }

    public void setMoveInPositionsId(Long moveInPositionsId) {
        this.moveInPositionsId = moveInPositionsId;
    }

    public int getStockType() {
        return stockType;
    }

    public void setStockType(int stockType) {
        this.stockType = stockType;
    }
}
