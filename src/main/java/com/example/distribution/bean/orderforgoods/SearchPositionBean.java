/*
 * Describes one goods item found by a location search: codes, name, specification, unit, barcodes,
 * batch list, count, owner and location ids, and text flags for batch and serial tracking. Most
 * members are plain accessors over fields filled from parsed data; getImgUrl instead parses the
 * stored image string into an ImageBean on each call.
 */
package com.example.distribution.bean.orderforgoods;

import android.text.TextUtils;

import com.example.distribution.aftersale.bean.BatchBean;

import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.router.util.GsonUtil;

import java.util.List;

public class SearchPositionBean {
    /**
     * 仓库
     */
    private Object warehouseId;
    /**
     * 商品编码
     */
    private String goodsNo;
    /**
     * 商品名字
     */
    private String goodsName;
    /**
     * 规格
     */
    private String skuName;
    /**
     * 图片地址
     */
    private String imgUrl;
    /**
     * 查询批次
     */
    private List<BatchBean> batchList;
    /**
     * 货位id
     */
    private String positionId;

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * ownerId	介质id
     */
    private String ownerId;
    /**
     * 商品id
     */
    private String skuId;
    /**
     * 单位
     */
    private String unit;
    /**
     * 是否有批次
     */
    private String isBatch;
    /**
     * 是否sn追踪
     */
    private String isSn;
    /**
     * 商品数量
     */
    private double goodsCount;
    /**
     *  商品辅助单位
     */
    private String unitAssistShow;
    /**
     *  skuBarcode	SKU编码
     */
    private String skuBarcode;
    /**
     * skuAssBarcode  商品附属条码
     */
    private String skuAssBarcode;
    /**
     * mainBarcode	商品主条码
     */
    private String mainBarcode;

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    /**
     * Returns the flag as stored text rather than a boolean, so callers compare its string value;
     * null until set.
     */
    public String getIsBatch() {
        return isBatch;
    }

    public void setIsBatch(String isBatch) {
        this.isBatch = isBatch;
    }

    /**
     * Like getIsBatch, a text flag that is null until set.
     */
    public String getIsSn() {
        return isSn;
    }

    public void setIsSn(String isSn) {
        this.isSn = isSn;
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

    public String getMainBarcode() {
        return mainBarcode;
    }

    public void setMainBarcode(String mainBarcode) {
        this.mainBarcode = mainBarcode;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Returns Object because the field is declared Object, so callers must check its runtime type
     * before using it.
     */
    public Object getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(Object warehouseId) {
        this.warehouseId = warehouseId;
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

    /**
     * Each call builds a new object, so changes made to the returned ImageBean are not stored in
     * this bean.
     */
    public ImageBean getImgUrl() {
        ImageBean imageBean = new ImageBean();
        // An unset or empty string yields an ImageBean with default fields rather than null.
        if (TextUtils.isEmpty(imgUrl)){
            return imageBean;
        }
        // Otherwise the stored string is parsed as JSON, so the field is expected to hold an
        // ImageBean serialised by Gson, while the setter takes that raw string.
        return GsonUtil.gsonToBean(imgUrl, ImageBean.class);
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Stored as a double, so fractional quantities are kept; reads 0 until set.
     */
    public double getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(double goodsCount) {
        this.goodsCount = goodsCount;
    }

    /**
     * Reads the field written by setUnitAssistShow, although the two accessor names differ.
     */
    public String getUnitAssistShowX() {
        return unitAssistShow;
    }

    public void setUnitAssistShow(String unitAssistShow) {
        this.unitAssistShow = unitAssistShow;
    }

    /**
     * Returns the list as stored, null until set.
     */
    public List<BatchBean> getBatchList() {
        return batchList;
    }

    public void setBatchList(List<BatchBean> batchList) {
        this.batchList = batchList;
    }

    public String getSkuAssBarcode() {
        return skuAssBarcode;
    }

    public void setSkuAssBarcode(String skuAssBarcode) {
        this.skuAssBarcode = skuAssBarcode;
    }
}
