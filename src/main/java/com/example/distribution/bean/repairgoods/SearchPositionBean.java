package com.example.distribution.bean.repairgoods;

import df.jky.pda.common.bean.ImageBean;

/**
 * Describes one SKU's stock at a position. It holds ids for the SKU, owner, position and record,
 * an image object, a double stock amount, units, barcodes, names and two int flags. Setters store
 * values as given, with no checks.
 */
public class SearchPositionBean {
    private String skuId;
    /**
     * An ImageBean instance; the getter hands back the same object, so changes made to it are seen
     * here.
     */
    private ImageBean pdaImageUrlDTO;
    private String ownerId;
    private String positionsId;
    /**
     * Primitive double, so an unset stock reads as 0.0.
     */
    private double stock;
    private String id;
    /**
     * unitAssistShow and unit are separate strings, and neither is derived from the other here.
     */
    private String unitAssistShow;
    private String unit;
    /**
     * canBeReplenished and isBatch are int codes, not booleans, so unset values read as 0 and any
     * other number is stored as given.
     */
    private int canBeReplenished;
    /**
     * mainBarcode and skuBarcode are kept separately, with no check linking them.
     */
    private String mainBarcode;
    private int isBatch;
    private String goodsName;
    private String skuName;
    private String skuBarcode;
    private String goodsNo;

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public ImageBean getPdaImageUrlDTO() {
        return pdaImageUrlDTO;
    }

    public void setPdaImageUrlDTO(ImageBean pdaImageUrlDTO) {
        this.pdaImageUrlDTO = pdaImageUrlDTO;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public double getStock() {
        return stock;
    }

    public void setStock(double stock) {
        this.stock = stock;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUnitAssistShow() {
        return unitAssistShow;
    }

    public void setUnitAssistShow(String unitAssistShow) {
        this.unitAssistShow = unitAssistShow;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getCanBeReplenished() {
        return canBeReplenished;
    }

    public void setCanBeReplenished(int canBeReplenished) {
        this.canBeReplenished = canBeReplenished;
    }

    public String getMainBarcode() {
        return mainBarcode;
    }

    public void setMainBarcode(String mainBarcode) {
        this.mainBarcode = mainBarcode;
    }

    public int getIsBatch() {
        return isBatch;
    }

    public void setIsBatch(int isBatch) {
        this.isBatch = isBatch;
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

    public String getSkuBarcode() {
        return skuBarcode;
    }

    public void setSkuBarcode(String skuBarcode) {
        this.skuBarcode = skuBarcode;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

}
