/*
 * Holds one goods line of a shelving operation as mutable fields behind getters and setters,
 * covering item identity, batch, barcode, image, serial numbers and several quantities. Quantities
 * come in two forms: nullable Double counts (fetching, fetched, haveYaken, oldHaveYaken) and
 * primitive double quality and defective amounts. The only derived value is getFetching, which
 * nets fetched out of fetching whenever both are set. Each instance starts with its own empty
 * serial list.
 */
package com.example.distribution.bean.shelf;

import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货中和已提交的商品集合
 */
public class CollectGoodsBean {
    private String id;
    private String onshelfDetailId;
    private String skuId;
    private String goodsNo;
    private String goodsName;
    private String skuName;
    private String unitId;
    private String unitName;
    private String skuBarcode;
    private String batchId;
    private String batchNo;
    /**
     * Nullable, like fetched. Together the two feed getFetching, so storing null here makes that
     * getter return null whatever fetched holds.
     */
    private Double fetching;
    /**
     * Starts at zero rather than null, so a fresh instance reports 0.0 from getHaveYaken until a
     * setter replaces it. oldHaveYaken has no such default and stays null until set.
     */
    private Double haveYaken = 0D;
    private ImageBean imgUrl;

    private String mainBarcode;

    private String isBatch;//是否支持批次管理
    /**
     * The primitive flags and amounts default to false and 0.0, so an unset line cannot be told
     * apart from one explicitly set to those values.
     */
    private boolean locking;
    private double qualityGoodsAmount;
    private double defectiveGoodsAmount;
    private boolean confirmGoods;
    //串码
    private String isSn;
    private List<SerialAndSerial2Bean> snList;
    private String taskDetailId;

    private Double fetched;

    public CollectGoodsBean() {
        // Gives every new instance its own empty, mutable list so callers can add serials without
        // a null check. setSnList can still replace it with null or with a list shared elsewhere.
        this.snList = new ArrayList<>();
    }

    public String getIsSn() {
        return isSn;
    }

    public void setIsSn(String isSn) {
        this.isSn = isSn;
    }

    public List<SerialAndSerial2Bean> getSnList() {
        return snList;
    }

    public void setSnList(List<SerialAndSerial2Bean> snList) {
        // Stores the given reference as is, so later changes to the caller's list show through
        // getSnList.
        this.snList = snList;
    }

    public boolean isConfirmGoods() {
        return confirmGoods;
    }

    public void setConfirmGoods(boolean confirmGoods) {
        this.confirmGoods = confirmGoods;
    }

    public String getIsBatch() {
        return isBatch;
    }

    public void setIsBatch(String isBatch) {
        this.isBatch = isBatch;
    }

    public String getOnshelfDetailId() {
        return onshelfDetailId;
    }

    public void setOnshelfDetailId(String onshelfDetailId) {
        this.onshelfDetailId = onshelfDetailId;
    }

    public String getMainBarcode() {
        return mainBarcode;
    }

    public void setMainBarcode(String mainBarcode) {
        this.mainBarcode = mainBarcode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Declared among the accessors rather than with the other fields. It defaults to null, and no
     * code here ties it to haveYaken.
     */
    private Double oldHaveYaken;

    public Double getOldHaveYaken() {
        return oldHaveYaken;
    }

    public void setOldHaveYaken(Double oldHaveYaken) {
        this.oldHaveYaken = oldHaveYaken;
    }

    public boolean isLocking() {
        return locking;
    }

    public void setLocking(boolean locking) {
        this.locking = locking;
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

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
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

    public Double getFetching() {
        // Returns the remaining quantity rather than the stored field. When both values are set
        // the result is fetching minus fetched, so 10.0 and 3.0 give 7.0. If fetched is null the
        // stored 10.0 comes back unchanged, and if fetching is null the result is null. Because of
        // this, passing the getter's result back into setFetching subtracts fetched a second time:
        // 7.0 is stored, and 4.0 is read next.
        if (fetched != null && fetching != null) {
            return fetching - fetched;
        }
        return fetching;
    }

    public void setFetching(Double fetching) {
        this.fetching = fetching;
    }

    public Double getHaveYaken() {
        return haveYaken;
    }

    public void setHaveYaken(Double haveYaken) {
        this.haveYaken = haveYaken;
    }

    public ImageBean getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(ImageBean imgUrl) {
        this.imgUrl = imgUrl;
    }

    public Double getFetched() {
        return fetched;
    }

    /**
     * Changes no other field, but it does change what getFetching reports from then on.
     */
    public void setFetched(Double fetched) {
        this.fetched = fetched;
    }

    public double getQualityGoodsAmount() {
        return qualityGoodsAmount;
    }


    public void setQualityGoodsAmount(double qualityGoodsAmount) {
        this.qualityGoodsAmount = qualityGoodsAmount;
    }

    public double getDefectiveGoodsAmount() {
        return defectiveGoodsAmount;
    }

    public void setDefectiveGoodsAmount(double defectiveGoodsAmount) {
        this.defectiveGoodsAmount = defectiveGoodsAmount;
    }

    public String getTaskDetailId() {
        return taskDetailId;
    }

    public void setTaskDetailId(String taskDetailId) {
        this.taskDetailId = taskDetailId;
    }
}
