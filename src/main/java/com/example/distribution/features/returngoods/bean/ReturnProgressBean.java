/*
 * Holds the actual count and the planned return count of the summary return progress, both doubles
 * that start at 0.
 */
package com.example.distribution.features.returngoods.bean;

public class ReturnProgressBean {

    private double actCount;
    private double planReturnCount;

    public double getActCount() {
        return actCount;
    }

    public void setActCount(double actCount) {
        this.actCount = actCount;
    }

    public double getPlanReturnCount() {
        return planReturnCount;
    }

    public void setPlanReturnCount(double planReturnCount) {
        this.planReturnCount = planReturnCount;
    }
}
