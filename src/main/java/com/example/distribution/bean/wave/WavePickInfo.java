/*
 * Carries a blind-pick flag held as text, so callers compare strings rather than a boolean, along
 * with a converted pick quantity that reads 0.0 until set.
 */
package com.example.distribution.bean.wave;

public class WavePickInfo {
    private String blindStatus;//是否盲拣（1盲拣，0非盲拣）
    private double pickNum;//拣货数量（转换）

    public String getBlindStatus() {
        return blindStatus;
    }

    public void setBlindStatus(String blindStatus) {
        this.blindStatus = blindStatus;
    }


    public double getPickNum() {
        return pickNum;
    }

    public void setPickNum(double pickNum) {
        this.pickNum = pickNum;
    }
}
