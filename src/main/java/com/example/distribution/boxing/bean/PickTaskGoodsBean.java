/*
 * Holds one goods line of a pick task for boxing: SKU and goods identity, owner, unit and
 * barcodes, three counts, task numbers, batch and serial flags, per-batch details and serial
 * selections. The getters for ownerId and ownerName come before the fields they read, which Java
 * allows because member order does not affect access. No rule links curBoxCount, boxCount and
 * unBoxCount; each is set and read on its own. Unlike BoxGoodsBean, the class does not override
 * equals or hashCode, so two instances are equal only when they are the same object.
 */
package com.example.distribution.boxing.bean;

import df.jky.pda.common.bean.ImageBean;

import java.util.ArrayList;
import java.util.List;

public class PickTaskGoodsBean {

    /**
     * Final with no setter, so getChooseSnList always returns the same non-null list, and callers
     * fill or clear it in place.
     */
    private final ArrayList<String> chooseSnList = new ArrayList<>();
    private String goodsNo;
    private String goodsName;
    private Integer goodsAttr;
    private String skuName;
    private String skuId;
    private String goodsId;
    private String unit;
    private String skuBarcode;
    /**
     * setSn2List keeps the caller's array and getSn2List hands back that same array, so changing
     * its elements on either side changes this bean; it is null until set.
     */
    private String[] sn2List;

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    /**
     * Declared between methods but still an ordinary instance field, defaulting to 0.0 like the
     * other counts.
     */
    private double curBoxCount;

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    /**
     * 总数
     */
    private double boxCount;

    /**
     * 未装箱
     */
    private double unBoxCount;
    private ImageBean imgUrl;
    private String unitAssistShow;
    private String relNos;
    private String isBatch;
    private String isSn;
    private String mainBarcode;
    private String ownerId;
    private String ownerName;

    /**
     * Stays null until setDetailList is called; unlike chooseSnList, no list is created by
     * default.
     */
    private List<PickTaskBatchBean> detailList;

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

    public Integer getGoodsAttr() {
        return goodsAttr;
    }

    public void setGoodsAttr(Integer goodsAttr) {
        this.goodsAttr = goodsAttr;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSkuBarcode() {
        return skuBarcode;
    }

    public void setSkuBarcode(String skuBarcode) {
        this.skuBarcode = skuBarcode;
    }

    public double getCurBoxCount() {
        return curBoxCount;
    }

    public void setCurBoxCount(double curBoxCount) {
        this.curBoxCount = curBoxCount;
    }

    public double getBoxCount() {
        return boxCount;
    }

    public void setBoxCount(double boxCount) {
        this.boxCount = boxCount;
    }

    public double getUnBoxCount() {
        return unBoxCount;
    }

    public void setUnBoxCount(double unBoxCount) {
        this.unBoxCount = unBoxCount;
    }

    public String getUnitAssistShow() {
        return unitAssistShow;
    }

    public void setUnitAssistShow(String unitAssistShow) {
        this.unitAssistShow = unitAssistShow;
    }

    public String getRelNos() {
        return relNos;
    }

    public void setRelNos(String relNos) {
        this.relNos = relNos;
    }

    public String getIsBatch() {
        return isBatch;
    }

    public void setIsBatch(String isBatch) {
        this.isBatch = isBatch;
    }

    public String getIsSn() {
        return isSn;
    }

    public void setIsSn(String isSn) {
        this.isSn = isSn;
    }

    public List<PickTaskBatchBean> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<PickTaskBatchBean> detailList) {
        this.detailList = detailList;
    }

    public ImageBean getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(ImageBean imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getMainBarcode() {
        return mainBarcode;
    }

    public void setMainBarcode(String mainBarcode) {
        this.mainBarcode = mainBarcode;
    }

    public ArrayList<String> getChooseSnList() {
        return chooseSnList;
    }

    public String[] getSn2List() {
        return sn2List;
    }

    public void setSn2List(String[] sn2List) {
        this.sn2List = sn2List;
    }
}
