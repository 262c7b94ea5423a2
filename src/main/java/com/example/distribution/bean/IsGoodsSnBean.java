/*
 * Holds one int status and one stock status String for a serial check, with a getter and a setter
 * for each.
 */
package com.example.distribution.bean;

public class IsGoodsSnBean {
    private int status;
    private String stockStatus;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStockStatus() {
        return stockStatus;
    }

    public void setStockStatus(String stockStatus) {
        this.stockStatus = stockStatus;
    }

}
