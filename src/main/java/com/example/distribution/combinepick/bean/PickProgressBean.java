/*
 * Holds two progress quantities as doubles, so fractional amounts pass through. The class has
 * plain accessors with no checks and no derived values.
 */
package com.example.distribution.combinepick.bean;

public class PickProgressBean {
    /**
     * 剩余数量
     */
    private double pickCount;
    /**
     * 应拣数量
     */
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
