package com.example.distribution.freezemark.bean;

/**
 * A record of an order that was frozen/marked on this page: its number, the operations and when.
 */
public class OrderBean {
    private String orderNo;
    private String operateType;
    private String operateTime;

    public String getOrderNo() {
        return orderNo;
    }

    public String getOperateType() {
        return operateType;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public OrderBean(String orderNo, String operateType, String operateTime) {
        this.orderNo = orderNo;
        this.operateType = operateType;
        this.operateTime = operateTime;
    }
}
