/*
 * Holds one box's share of a goods line's pick: the box and batch it comes from, the amount picked
 * from it, an earlier pick amount and the item count per box. PdaSinglePickBean keeps a list of
 * these and adds up their pick amounts to get a total for the line.
 */
package com.example.distribution.singlepick.bean;

public class BoxGoodsDetailBean {

    private String boxNo;//箱号
    private String batchNo;
    private double pickNum;//拣货数量
    private double oldPickNum;//原拣货数量
    private double goodsCount;//商品总件数/每箱
    /**
     * Starts as true for every instance, whichever constructor is used, and changes only through
     * setNeedSplit.
     */
    private boolean needSplit = true;//是否需要拆分

    public BoxGoodsDetailBean() {
    }

    /**
     * Leaves oldPickNum at 0.0, so callers that need the earlier amount must set it separately.
     */
    public BoxGoodsDetailBean(String boxNo, String batchNo, double pickNum, double goodsCount) {
        this.boxNo = boxNo;
        this.batchNo = batchNo;
        this.pickNum = pickNum;
        this.goodsCount = goodsCount;
    }

    public String getBoxNo() {
        return boxNo;
    }

    public void setBoxNo(String boxNo) {
        this.boxNo = boxNo;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public double getPickNum() {
        return pickNum;
    }

    public void setPickNum(double pickNum) {
        this.pickNum = pickNum;
    }

    public double getOldPickNum() {
        return oldPickNum;
    }

    public void setOldPickNum(double oldPickNum) {
        this.oldPickNum = oldPickNum;
    }

    public double getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(double goodsCount) {
        this.goodsCount = goodsCount;
    }

    public boolean isNeedSplit() {
        return needSplit;
    }

    public void setNeedSplit(boolean needSplit) {
        this.needSplit = needSplit;
    }
}
