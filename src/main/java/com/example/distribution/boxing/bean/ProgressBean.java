/*
 * Holds a goodsAmount and processAmount pair as doubles, both 0.0 until set, with no logic
 * relating them.
 */
package com.example.distribution.boxing.bean;

public class ProgressBean {

    private double goodsAmount;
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
