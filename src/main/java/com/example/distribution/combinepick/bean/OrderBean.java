/*
 * Carries one order read from the server for combine picking. Fields are read only through
 * getters. Identity rests on orderId alone, so a list or set that checks equality treats a second
 * scan of the same order as the same bean.
 */
package com.example.distribution.combinepick.bean;

import java.util.Objects;

/**
 * An order scanned for combine picking (orderStatus 1 = waiting to pick).
 */
public class OrderBean {
    private String orderId;
    private String orderNo;
    private int orderStatus;
    private int goodsKinds;
    private double goodsTotal;
    private String logisticName;
    private String ownerId;
    private String ownerName;
    private String gmtCreate;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getGoodsKinds() {
        return goodsKinds;
    }

    public double getGoodsTotal() {
        return goodsTotal;
    }

    public String getLogisticName() {
        return logisticName;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    /** Equal when the ids are, so a bill scanned twice is listed once. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OrderBean)) {
            return false;
        }
        // Objects.equals accepts two nulls, so two beans that both lack an order id compare equal.
        return Objects.equals(orderId, ((OrderBean) o).orderId);
    }

    @Override
    public int hashCode() {
        // Hashes only orderId to stay consistent with equals; a null id hashes to 0.
        return Objects.hashCode(orderId);
    }
}
