/*
 * Holds one box line returned for receiving: the box and batch, the goods and SKU it holds,
 * shelf-life data and the serial entries in it. It is a plain mutable bean whose getters return
 * exactly what the setters stored, with no checks or conversions. Counts, shelf life and dates are
 * kept as strings, while isBatch, isPeriodManage and isSn are ints.
 */
package com.example.distribution.features.receipttask.bean;

import com.example.distribution.features.receipttask.bean.BoxBean.SnBean;
import java.util.List;

public class ReceiveBoxBean {

    private String batchId;
    private String batchNo;
    /**
     * boxCount is a String, so a caller needing a number must parse it and handle null or
     * non-numeric text itself.
     */
    private String boxCount;
    private String boxId;
    /**
     * expireDate and productDate are plain strings with no format enforced here; nothing in this
     * class derives one from the other using shelfLife and shelfLifeUnit.
     */
    private String expireDate;
    private String goodsId;
    private String goodsName;
    private String goodsNo;
    /**
     * imgUrl is a plain string here, unlike the ImageBean used for goods images in return goods.
     */
    private String imgUrl;
    /**
     * The three is* flags are raw ints; this class defines no values for them and does not tie
     * isSn to whether snInoutList is filled.
     */
    private int isBatch;
    private int isPeriodManage;
    private int isSn;
    private String mainBarcode;
    private String productDate;
    private String shelfLife;
    private String shelfLifeUnit;
    private String skuBarcode;
    private String skuId;
    private String skuName;
    /**
     * Entries are BoxBean.SnBean objects, each with two serial values, a batch number and an
     * availability flag; the field is null until set.
     */
    private List<SnBean> snInoutList;
    private String unit;

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getBoxCount() {
        return boxCount;
    }

    public void setBoxCount(String boxCount) {
        this.boxCount = boxCount;
    }

    public String getBoxId() {
        return boxId;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getIsBatch() {
        return isBatch;
    }

    public void setIsBatch(int isBatch) {
        this.isBatch = isBatch;
    }

    public int getIsPeriodManage() {
        return isPeriodManage;
    }

    public void setIsPeriodManage(int isPeriodManage) {
        this.isPeriodManage = isPeriodManage;
    }

    public int getIsSn() {
        return isSn;
    }

    public void setIsSn(int isSn) {
        this.isSn = isSn;
    }

    public String getMainBarcode() {
        return mainBarcode;
    }

    public void setMainBarcode(String mainBarcode) {
        this.mainBarcode = mainBarcode;
    }

    public String getProductDate() {
        return productDate;
    }

    public void setProductDate(String productDate) {
        this.productDate = productDate;
    }

    public String getShelfLife() {
        return shelfLife;
    }

    public void setShelfLife(String shelfLife) {
        this.shelfLife = shelfLife;
    }

    public String getShelfLifeUnit() {
        return shelfLifeUnit;
    }

    public void setShelfLifeUnit(String shelfLifeUnit) {
        this.shelfLifeUnit = shelfLifeUnit;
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

    public List<SnBean> getSnInoutList() {
        return snInoutList;
    }

    /**
     * Keeps the given list reference, so changes the caller makes afterwards show through
     * getSnInoutList.
     */
    public void setSnInoutList(List<SnBean> snInoutList) {
        this.snInoutList = snInoutList;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
