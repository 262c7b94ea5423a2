/*
 * Holds one goods line for boxing: product, owner, unit, barcode, batch and shelf-life fields,
 * plus three lists recording what has been chosen for it. Equality and hashing rest only on
 * specId, so two instances with the same specId count as one in a HashSet or in List.contains,
 * whatever their other fields hold. The chosen-batch list and both chosen-serial lists are created
 * with the object and have no setters, so callers change them only through the references the
 * getters return.
 */
package com.example.distribution.boxing.bean;

import com.example.distribution.aftersale.bean.BatchBean;
import com.google.gson.annotations.SerializedName;

import df.jky.pda.common.bean.ImageBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BoxGoodsBean {
    /**
     * Final and built eagerly, so the getter never returns null; the list can be filled or cleared
     * but never replaced.
     */
    private final List<BatchBean> choosedBatchList = new ArrayList<>();
    private final ArrayList<String> chooseSnList = new ArrayList<>();
    private final ArrayList<String> chooseSn2List = new ArrayList<>();
    private ImageBean imgUrl;
    private String goodsNo;
    private String goodsName;
    private String specId;
    private String specName;
    private String ownerId;
    private String ownerName;
    private String unit;
    private String mainBarcode;
    private String isBatch;
    private String isSn;
    private int isPeriodManage;
    private String shelfLife;
    private String shelfLiftUnit;
    /**
     * Unlike choosedBatchList, this list exists only once setBatchInfoList is called and is null
     * before that.
     */
    private List<BatchBean> batchInfoList;
    private int goodsAttr;
    /**
     * Gson reads and writes this field under the JSON key "barcode", so a payload key named
     * skuBarcode is not mapped here.
     */
    @SerializedName("barcode")
    private String skuBarcode;
    private double pickCount;
    private String goodsId;
    /**
     * Starts true for each new instance; because the class has a no-arg constructor, Gson keeps
     * that value when the JSON has no isLocked key.
     */
    private boolean isLocked = true;

    public ImageBean getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(ImageBean imgUrl) {
        this.imgUrl = imgUrl;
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

    public String getSpecId() {
        return specId;
    }

    public void setSpecId(String specId) {
        this.specId = specId;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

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

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getMainBarcode() {
        return mainBarcode;
    }

    public void setMainBarcode(String mainBarcode) {
        this.mainBarcode = mainBarcode;
    }

    public String getIsBatch() {
        return isBatch;
    }

    public void setIsBatch(String isBatch) {
        this.isBatch = isBatch;
    }

    public int getIsPeriodManage() {
        return isPeriodManage;
    }

    public void setIsPeriodManage(int isPeriodManage) {
        this.isPeriodManage = isPeriodManage;
    }

    public String getShelfLife() {
        return shelfLife;
    }

    public void setShelfLife(String shelfLife) {
        this.shelfLife = shelfLife;
    }

    public String getShelfLiftUnit() {
        return shelfLiftUnit;
    }

    public void setShelfLiftUnit(String shelfLiftUnit) {
        this.shelfLiftUnit = shelfLiftUnit;
    }

    public List<BatchBean> getBatchInfoList() {
        return batchInfoList;
    }

    public void setBatchInfoList(List<BatchBean> batchInfoList) {
        this.batchInfoList = batchInfoList;
    }

    public String getSkuBarcode() {
        return skuBarcode;
    }

    public void setSkuBarcode(String skuBarcode) {
        this.skuBarcode = skuBarcode;
    }

    public double getPickCount() {
        return pickCount;
    }

    public void setPickCount(double pickCount) {
        this.pickCount = pickCount;
    }

    /**
     * Distinct instances are equal only when specId is non-null and matches, so specId "A" against
     * "A" gives true while null against null gives false; an instance with a null specId equals
     * only itself.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BoxGoodsBean that = (BoxGoodsBean) o;
        return specId != null && specId.equals(that.specId);
    }

    /**
     * Hashes the one-element array {specId}, giving 31 + specId.hashCode(), or 31 when specId is
     * null, so equal objects always share a hash.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{specId});
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public String getIsSn() {
        return isSn;
    }

    public void setIsSn(String isSn) {
        this.isSn = isSn;
    }

    /**
     * Returns the live list, not a copy, so a caller's edits change this bean directly.
     */
    public ArrayList<String> getChooseSnList() {
        return chooseSnList;
    }

    public List<BatchBean> getChoosedBatchList() {
        return choosedBatchList;
    }

    public ArrayList<String> getChooseSn2List() {
        return chooseSn2List;
    }

    public int getGoodsAttr() {
        return goodsAttr;
    }

    public void setGoodsAttr(int goodsAttr) {
        this.goodsAttr = goodsAttr;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }
}
