/*
 * Carries the state of one pick decision for an item and one of its batches: the total pick count,
 * the split count, and whether the pick exceeds and by how much. The constructor takes only the
 * item, the batch and the total. splitCount and exceedCount start at 0 and exceed starts at true
 * until a setter changes them.
 */
package com.example.distribution.bean.wavetask;

public class BoxTaskPickAssistBean {

    /**
     * 拣货货品
     */
    private GoodsListBean pickBean;

    /**
     * 批次
     */
    private GoodsListBean.BatchInfoList batch;

    /**
     * 总拣货数
     */
    private double pickCount;

    /**
     * 拆分数
     */
    private double splitCount;

    /**
     * 是否超拣
     */
    private boolean exceed = true;

    /**
     * 超拣数量
     */
    private double exceedCount;

    /**
     * The constructor does not touch exceed, so a fresh instance reports isExceed() as true even
     * while exceedCount is still 0.
     */
    public BoxTaskPickAssistBean(GoodsListBean pickBean, GoodsListBean.BatchInfoList batch, double pickCount) {
        this.pickBean = pickBean;
        this.batch = batch;
        this.pickCount = pickCount;
    }

    public GoodsListBean getPickBean() {
        return pickBean;
    }

    public void setPickBean(GoodsListBean pickBean) {
        this.pickBean = pickBean;
    }

    public double getPickCount() {
        return pickCount;
    }

    public void setPickCount(double pickCount) {
        this.pickCount = pickCount;
    }

    public GoodsListBean.BatchInfoList getBatch() {
        return batch;
    }

    public void setBatch(GoodsListBean.BatchInfoList batch) {
        this.batch = batch;
    }

    public boolean isExceed() {
        return exceed;
    }

    public void setExceed(boolean exceed) {
        this.exceed = exceed;
    }

    public double getSplitCount() {
        return splitCount;
    }

    public void setSplitCount(double splitCount) {
        this.splitCount = splitCount;
    }

    public double getExceedCount() {
        return exceedCount;
    }

    public void setExceedCount(double exceedCount) {
        this.exceedCount = exceedCount;
    }
}
