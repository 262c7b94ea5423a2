/*
 * Holds seven independent int counters: pre-pick, picking, picked, all, total, repicked and
 * repicking amounts. Each is a plain getter/setter pair that starts at 0.
 */
package com.example.distribution.bean;

public class WaveCountBean {
    private int prePickAmount;
    private int pickingAmount;
    private int pickedAmount;
    /**
     * allAmount and totalAmount are separate fields. Nothing here sums the other counters into
     * either of them or checks that the two agree, so whoever fills the bean must set both.
     */
    private int allAmount;
    private int totalAmount;
    private int repicked;
    private int repicking;

    public int getRepicking() {
        return repicking;
    }

    public void setRepicking(int repicking) {
        this.repicking = repicking;
    }

    public int getRepicked() {
        return repicked;
    }

    public void setRepicked(int repicked) {
        this.repicked = repicked;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getAllAmount() {
        return allAmount;
    }

    public void setAllAmount(int allAmount) {
        this.allAmount = allAmount;
    }

    public int getPrePickAmount() {
        return prePickAmount;
    }

    public void setPrePickAmount(int prePickAmount) {
        this.prePickAmount = prePickAmount;
    }

    public int getPickingAmount() {
        return pickingAmount;
    }

    public void setPickingAmount(int pickingAmount) {
        this.pickingAmount = pickingAmount;
    }

    public int getPickedAmount() {
        return pickedAmount;
    }

    public void setPickedAmount(int pickedAmount) {
        this.pickedAmount = pickedAmount;
    }
}
