package com.example.distribution.singlepick.bean;

import com.example.distribution.dialog.chooseorder.bean.ChooseOrderBean;

/**
 * An order matched by a scanned number on the pick-by-order list; type is the number's kind,
 * sent back with the next scan.
 */
public class SinglePickScanOrderBean implements ChooseOrderBean {
    private String orderNo;
    private int orderStatus;
    private String ownerName;
    private String warehouseName;
    private String type;

    public String getOrderNo() {
        return orderNo;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public String getType() {
        return type;
    }
}
