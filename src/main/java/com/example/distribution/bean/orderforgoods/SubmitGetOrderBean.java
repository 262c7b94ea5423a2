/*
 * Collects an order's id and number, its shop id, its logistics id, name and number, and an
 * order-info creation time, all as strings.
 */
package com.example.distribution.bean.orderforgoods;

public class SubmitGetOrderBean {
    private String shopId;
    /**
     * Logistics data is split across logisticId, logisticName and logisticNo, each set on its own,
     * so a partly filled object is possible.
     */
    private String logisticId;
    private String orderId;
    private String logisticNo;
    private String orderNo;
    private String logisticName;
    /**
     * gmtCreateOrderInfo is kept as text; no date parsing or format check happens here.
     */
    private String gmtCreateOrderInfo;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getLogisticId() {
        return logisticId;
    }

    public void setLogisticId(String logisticId) {
        this.logisticId = logisticId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getLogisticNo() {
        return logisticNo;
    }

    public void setLogisticNo(String logisticNo) {
        this.logisticNo = logisticNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getLogisticName() {
        return logisticName;
    }

    public void setLogisticName(String logisticName) {
        this.logisticName = logisticName;
    }

    public String getGmtCreateOrderInfo() {
        return gmtCreateOrderInfo;
    }

    public void setGmtCreateOrderInfo(String gmtCreateOrderInfo) {
        this.gmtCreateOrderInfo = gmtCreateOrderInfo;
    }

}
