/*
 * Describes one box's share of a picked item: the box number, the batch as an object and as a
 * plain number, the quantity to pick, the quantity already picked, and whether the split prompt
 * applies. The no-argument constructor leaves every number at 0. The five-argument constructor
 * fills everything except oldPickNum and needSplit, so those keep 0 and true until their setters
 * run.
 */
package com.example.distribution.bean.wavetask;

public class BoxGoodsDetailBean {

    /**
     * 拣货容器号
     */
    private String boxNo;

    /**
     * Marked transient, so Java serialization, and any serializer that honors the modifier, leaves
     * it out; batchNo carries the batch identity as a plain string that is always written.
     */
    private transient GoodsListBean.BatchInfoList batch;
    /**
     * 批次号
     */
    private String batchNo;

    /**
     * 拣货数量
     */
    private double pickNum;

    /**
     * Neither constructor sets it, so it stays 0 until setOldPickNum is called.
     */
    private double oldPickNum;

    /**
     * 已拣货数量
     */
    private double goodsCount;

    /**
     * 是否需要拣货拆分弹框, 系统默认true
     */
    private boolean needSplit = true;


    public BoxGoodsDetailBean() {

    }

    public BoxGoodsDetailBean(String boxNo, GoodsListBean.BatchInfoList batch, String batchNo,
                              double pickNum, double goodsCount) {
        this.boxNo = boxNo;
        this.batch = batch;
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

    public GoodsListBean.BatchInfoList getBatch() {
        return batch;
    }

    public void setBatch(GoodsListBean.BatchInfoList batch) {
        this.batch = batch;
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
