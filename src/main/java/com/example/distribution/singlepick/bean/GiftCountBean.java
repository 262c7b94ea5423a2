/*
 * Pairs a gift box count with the order detail id it belongs to; the count is a double, so
 * fractional counts fit.
 */
package com.example.distribution.singlepick.bean;

public class GiftCountBean {

    private double giftCount; //赠品箱数
    private long detailId; // 订单的detailId

    public double getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(double giftCount) {
        this.giftCount = giftCount;
    }

    public long getDetailId() {
        return detailId;
    }

    public void setDetailId(long detailId) {
        this.detailId = detailId;
    }
}
