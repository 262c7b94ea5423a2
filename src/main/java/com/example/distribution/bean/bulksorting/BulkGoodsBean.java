/*
 * Holds one goods/SKU record for bulk sorting: barcodes, SKU and goods identifiers, display names,
 * an image object, and several id and data strings. Every field is a String except imgUrlDTO, and
 * all start as null. Setters store values as given, with no checks.
 */
package com.example.distribution.bean.bulksorting;

import df.jky.pda.common.bean.ImageBean;

public class BulkGoodsBean {
    /**
     * mainBarcode and skuBarcode are separate fields, and nothing here links or checks one against
     * the other.
     */
    private String mainBarcode;
    private String skuId;
    private String skuBarcode;
    /**
     * Despite the name, this is an ImageBean object rather than a URL string; the getter returns
     * the same instance that was set.
     */
    private ImageBean imgUrlDTO;
    private String goodsName;
    private String skuName;
    private String unitName;
    private String goodsNo;
    /**
     * tagData and flagData are kept as raw strings, and no parsing of them happens in this class.
     */
    private String tagData;
    private String cateId;
    private String brandId;
    /**
     * wareaId, cateId, brandId and channelId are plain id strings, set independently, with no
     * format or type checks.
     */
    private String wareaId;
    private String flagData;
    private String channelId;

    public String getMainBarcode() {
        return mainBarcode;
    }

    public void setMainBarcode(String mainBarcode) {
        this.mainBarcode = mainBarcode;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkuBarcode() {
        return skuBarcode;
    }

    public void setSkuBarcode(String skuBarcode) {
        this.skuBarcode = skuBarcode;
    }

    public ImageBean getImgUrlDTO() {
        return imgUrlDTO;
    }

    public void setImgUrlDTO(ImageBean imgUrlDTO) {
        this.imgUrlDTO = imgUrlDTO;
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

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getTagData() {
        return tagData;
    }

    public void setTagData(String tagData) {
        this.tagData = tagData;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getWareaId() {
        return wareaId;
    }

    public void setWareaId(String wareaId) {
        this.wareaId = wareaId;
    }

    public String getFlagData() {
        return flagData;
    }

    public void setFlagData(String flagData) {
        this.flagData = flagData;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

}
