/*
 * Carries the goods data returned for a scanned serial number as plain fields with getters and
 * setters. Nothing here checks the values or ties fields to each other.
 */
package jky.df.pda.goodslocation.occupyposition.bean;

import df.jky.pda.common.bean.ImageBean;

/**
 * The goods a scanned serial number belongs to.
 */
public class SnGoodsBean {
    private String goodsName;
    private String goodsNo;
    /**
     * Holds an ImageBean object, not a text URL, despite the field's name.
     */
    private ImageBean imgUrl;
    /**
     * Flag kept as a String, while the flag two fields below is an int, so the two are compared
     * differently.
     */
    private String isBatchManagement;
    private int isPeriodManage;
    private String mainBarcode;
    private String ownerId;
    private String ownerName;
    /**
     * Kept as text and not parsed here; its unit is the separate shelfLiftUnit field.
     */
    private String shelfLife;
    private String shelfLiftUnit;
    /**
     * Kept apart from mainBarcode; this class sets neither from the other.
     */
    private String skuBarcode;
    /**
     * Identifies the SKU named in skuName; the two are set independently.
     */
    private String skuId;
    private String skuName;
    private String unitName;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public ImageBean getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(ImageBean imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getIsBatchManagement() {
        return isBatchManagement;
    }

    public void setIsBatchManagement(String isBatchManagement) {
        this.isBatchManagement = isBatchManagement;
    }

    public int getIsPeriodManage() {
        return isPeriodManage;
    }

    public void setIsPeriodManage(int isPeriodManage) {
        this.isPeriodManage = isPeriodManage;
    }

    public String getMainBarcode() {
        return mainBarcode;
    }

    public void setMainBarcode(String mainBarcode) {
        this.mainBarcode = mainBarcode;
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

    public String getSkuBarcode() {
        return skuBarcode;
    }

    public void setSkuBarcode(String skuBarcode) {
        this.skuBarcode = skuBarcode;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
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
}
