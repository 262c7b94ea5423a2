/*
 * Holds one order's id, number, shop and logistic details. It declares no setters and no
 * constructor, so in plain Java code every field stays null until something writes it by
 * reflection.
 */
package com.example.distribution.packreweight.bean;

/**
 * One order of a pack to re-weigh.
 */
public class OrderBean {
    private String orderId;
    private String orderNo;
    private String shopId;
    private String logisticId;
    private String logisticName;
    private String logisticNo;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getShopId() {
        return shopId;
    }

    public String getLogisticId() {
        return logisticId;
    }

    public String getLogisticName() {
        return logisticName;
    }

    public String getLogisticNo() {
        return logisticNo;
    }
}
