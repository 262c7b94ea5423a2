/*
 * Holds a pack's id with the order, shop and logistic number it belongs to. With no setters, its
 * fields stay null unless they are written by reflection.
 */
package com.example.distribution.packreweight.bean;

/**
 * The pack answered by a re-weigh commit.
 */
public class PackBean {
    private String packId;
    private String orderId;
    private String shopId;
    private String logisticNo;

    public String getPackId() {
        return packId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getShopId() {
        return shopId;
    }

    public String getLogisticNo() {
        return logisticNo;
    }
}
