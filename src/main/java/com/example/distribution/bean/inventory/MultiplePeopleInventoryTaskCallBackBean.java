/*
 * Holds the goods name, SKU name and position name of one result row. All three are plain strings
 * that are null until set, and the class carries no ids to tie the row back to a task.
 */
package com.example.distribution.bean.inventory;

public class MultiplePeopleInventoryTaskCallBackBean {
    private String goodsName;
    private String skuName;
    private String positionsName;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getPositionsName() {
        return positionsName;
    }

    public void setPositionsName(String positionsName) {
        this.positionsName = positionsName;
    }

}
