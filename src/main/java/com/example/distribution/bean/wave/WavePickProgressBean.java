/*
 * Pairs a picked quantity with a required quantity, both doubles; each reads 0.0 until set, so an
 * untouched bean shows 0 of 0.
 */
package com.example.distribution.bean.wave;

public class WavePickProgressBean {
    private double pickCount;
    private double needPick;

    public double getPickCount() {
        return pickCount;
    }

    public void setPickCount(double pickCount) {
        this.pickCount = pickCount;
    }

    public double getNeedPick() {
        return needPick;
    }

    public void setNeedPick(double needPick) {
        this.needPick = needPick;
    }
}
