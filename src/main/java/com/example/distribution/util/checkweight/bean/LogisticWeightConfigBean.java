/*
 * Pairs a logistics id with a weight value, both readable and writable.
 */
package com.example.distribution.util.checkweight.bean;

public class LogisticWeightConfigBean {
    private String logisticId;
    /**
     * Primitive double, so a missing weight reads as 0.0.
     */
    private double weight;

    public String getLogisticId() {
        return logisticId;
    }

    public void setLogisticId(String logisticId) {
        this.logisticId = logisticId;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

}
