/*
 * Plain data holder for a wave task's progress, with no logic beyond getters and setters; both
 * amounts are doubles, so fractional quantities are kept as they are.
 */
package com.example.distribution.bean.wavetask;

/**
 * 波次任务进度
 */
public class WaveTaskProgressBean {

    //待下架量
    private double goodsAmount;
    //已下架量
    private double processAmount;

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
}
