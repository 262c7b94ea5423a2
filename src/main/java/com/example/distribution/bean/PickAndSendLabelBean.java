/*
 * Holds the data for one label in a pick-and-send flow: goods and SKU identifiers, barcodes, label
 * code and serial, sorting code, supplier name, an order id, an image object plus an image URL,
 * and two integer statuses. Every member is a plain getter/setter pair with no checks or derived
 * values, so whatever is set is returned unchanged. Because it implements Serializable, an
 * instance can be written and read through Java serialization.
 */
package com.example.distribution.bean;

import df.jky.pda.common.bean.ImageBean;

import java.io.Serializable;

public class PickAndSendLabelBean implements Serializable {

    private String skuName;
    private String providerName;
    /**
     * Java serialization writes this object along with the bean. If img is non-null and its class
     * is not Serializable, writing the whole bean fails with NotSerializableException.
     */
    private ImageBean img;
    private String mainBarcode;
    private String labelCode;
    private String skuId;
    private String goodsNo;
    private String goodsName;
    private String labelId;
    private String labelSn;
    private String skuBarcode;
    private String sortingCode;
    /**
     * flagIds is kept as a single String. Nothing here splits it, so any list format inside it is
     * up to the code that reads it.
     */
    private String flagIds;
    /**
     * imgUrl and img are set separately, and nothing here keeps them in step with each other.
     */
    private String imgUrl;
    private String orderId;

    public int getSuspendStatus() {
        return suspendStatus;
    }

    public void setSuspendStatus(int suspendStatus) {
        this.suspendStatus = suspendStatus;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * suspendStatus and inStatus are declared after some accessors but are ordinary fields. Unset,
     * each reads as 0, so 0 cannot be told apart from a value that was never set.
     */
    private int suspendStatus;
    private int inStatus;

    public int getInStatus() {
        return inStatus;
    }

    public void setInStatus(int inStatus) {
        this.inStatus = inStatus;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getSortingCode() {
        return sortingCode;
    }

    public void setSortingCode(String sortingCode) {
        this.sortingCode = sortingCode;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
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

    public String getFlagIds() {
        return flagIds;
    }

    public void setFlagIds(String flagIds) {
        this.flagIds = flagIds;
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

    public String getLabelCode() {
        return labelCode;
    }

    public void setLabelCode(String labelCode) {
        this.labelCode = labelCode;
    }

    public String getLabelSn() {
        return labelSn;
    }

    public void setLabelSn(String labelSn) {
        this.labelSn = labelSn;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public ImageBean getImg() {
        return img;
    }

    public void setImg(ImageBean img) {
        this.img = img;
    }
}
