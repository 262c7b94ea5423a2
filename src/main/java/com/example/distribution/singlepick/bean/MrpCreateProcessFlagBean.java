/*
 * Write-only flag request for one order goods line: the order and line ids, the goods and sku
 * names, and the sold count, each stored by its setter.
 */
package com.example.distribution.singlepick.bean;

/**
 * Marks an order's goods line as sent to in-warehouse processing.
 */
public class MrpCreateProcessFlagBean {
    /**
     * Ids are strings here, unlike the numeric ids of the other requests.
     */
    private String orderId;
    private String detailId;
    private String goodsName;
    private String skuName;
    private double sellCount;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setSellCount(double sellCount) {
        this.sellCount = sellCount;
    }
}
