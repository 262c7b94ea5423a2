/*
 * Pairs an order id with its shop, logistic id, logistic number and a platform type code, plus a
 * print flag. All six values are read and written through direct getters and setters.
 */
package com.example.distribution.bean.wave;

public class WaveLogisticOrderBean {
    private String logisticId;
    private String shopId;
    private String logisticNo;
    private String orderId;
    /**
     * Kept as opaque text and never parsed here.
     */
    private String onlinePlatTypeCode;
    /**
     * Starts false, and only setPrint changes it; nothing checks that logisticNo is set first.
     */
    private boolean print;

    public String getLogisticId() {
        return logisticId;
    }

    public void setLogisticId(String logisticId) {
        this.logisticId = logisticId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getLogisticNo() {
        return logisticNo;
    }

    public void setLogisticNo(String logisticNo) {
        this.logisticNo = logisticNo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOnlinePlatTypeCode() {
        return onlinePlatTypeCode;
    }

    public void setOnlinePlatTypeCode(String onlinePlatTypeCode) {
        this.onlinePlatTypeCode = onlinePlatTypeCode;
    }

    public boolean isPrint() {
        return print;
    }

    public void setPrint(boolean print) {
        this.print = print;
    }

}
