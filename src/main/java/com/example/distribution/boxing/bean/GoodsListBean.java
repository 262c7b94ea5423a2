/*
 * Holds one goods line with its image, SKU, barcodes, names, unit and two amounts, plus an
 * optional per-batch breakdown of BatchInfoList entries that carry the same pair of amounts and a
 * batch number. The class does no arithmetic: nothing sums the batch amounts into the goods totals
 * or compares processAmount with goodsAmount. Keeping the two levels in step is therefore left to
 * whoever fills the bean.
 */
package com.example.distribution.boxing.bean;

import df.jky.pda.common.bean.IBatch;
import df.jky.pda.common.bean.ImageBean;

import java.util.List;

public class GoodsListBean {

    private ImageBean imgUrl;
    /**
     * skuId is a String here, while BoxRequestDTO.BoxDetailReqDTO holds it as a Long, so moving it
     * across requires parsing.
     */
    private String skuId;
    private String isBatch;
    private String isSn;
    private String skuBarcode;
    private String mainBarcode;
    private String goodsNo;
    private String goodsName;
    private String skuName;
    private String unit;
    private String unitAssistShow;
    /**
     * Amounts are doubles, so decimals such as 0.1 are stored approximately, and exact equality
     * checks between goodsAmount and processAmount can miss by a tiny fraction.
     */
    private double goodsAmount;
    private double processAmount;
    /**
     * Stays null until setBatchInfoList is called, so callers must check it before iterating.
     */
    private List<BatchInfoList> batchInfoList;

    public List<BatchInfoList> getBatchInfoList() {
        return batchInfoList;
    }

    public void setBatchInfoList(List<BatchInfoList> batchInfoList) {
        this.batchInfoList = batchInfoList;
    }

    public ImageBean getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(ImageBean imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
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

    public String getUnitAssistShow() {
        return unitAssistShow;
    }

    public void setUnitAssistShow(String unitAssistShow) {
        this.unitAssistShow = unitAssistShow;
    }

    public double getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(double goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public double getProcessAmount() {
        return processAmount;
    }

    public void setProcessAmount(double processAmount) {
        this.processAmount = processAmount;
    }

    /**
     * This static nested class extends IBatch and overrides getBatchNo to return its own batchNo
     * field, so code reading through IBatch gets the value passed to setBatchNo here.
     */
    public static class BatchInfoList extends IBatch {
        private double goodsAmount;
        private double processAmount;
        private String batchNo;

        public double getGoodsAmount() {
            return goodsAmount;
        }

        public void setGoodsAmount(double goodsAmount) {
            this.goodsAmount = goodsAmount;
        }

        public double getProcessAmount() {
            return processAmount;
        }

        public void setProcessAmount(double processAmount) {
            this.processAmount = processAmount;
        }

        @Override
        public String getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }
    }

}
