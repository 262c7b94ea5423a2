/*
 * Carries one goods line for a warehouse stock check; all five fields are set only by the
 * constructor, and the class has no getters or setters.
 */
package com.example.distribution.singlepick.bean;

/**
 * One material line sent to the warehouse stock check.
 */
public class CheckGoodsWarehouseStockBean {
    private String warehouseId;
    private String skuId;
    private String goodsName;
    private String goodsSpec;
    private double qty;

    public CheckGoodsWarehouseStockBean(String warehouseId, String skuId, String goodsName, String goodsSpec, double qty) {
        this.warehouseId = warehouseId;
        this.skuId = skuId;
        this.goodsName = goodsName;
        this.goodsSpec = goodsSpec;
        this.qty = qty;
    }
}
