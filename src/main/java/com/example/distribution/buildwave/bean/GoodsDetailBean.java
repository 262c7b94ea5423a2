package com.example.distribution.buildwave.bean;

/**
 * One goods line of an order found to build a wave by orders.
 */
public class GoodsDetailBean {
    private String goodsName;
    private String skuName;
    private String skuBarcode;

    public String getGoodsName() {
        return goodsName;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getSkuBarcode() {
        return skuBarcode;
    }
}
