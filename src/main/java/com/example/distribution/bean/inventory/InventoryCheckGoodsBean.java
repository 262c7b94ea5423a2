/*
 * Carries the result of a goods check at one location: three int flags and the matching detail
 * rows, reusing the nested row type of InventorySearchLocationBean.
 */
package com.example.distribution.bean.inventory;

import java.util.List;

public class InventoryCheckGoodsBean {

    /**
     * exist : 0
     * isSn : 1
     * isAvailable : 0
     * stockPdGoods : []
     */

    private int exist;//盘点单货位是否包含商品  1是0否
    /**
     * The flags are plain ints with no validation, so a value other than 1 or 0 is kept exactly as
     * set.
     */
    private int isSn;//该商品是否有序列号 1是0否
    private int isAvailable;//盘点单货位是否供货商品
    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> stockPdGoods;//库存盘点单货品明细信息

    public int getExist() {
        return exist;
    }

    public void setExist(int exist) {
        this.exist = exist;
    }

    public int getIsSn() {
        return isSn;
    }

    public void setIsSn(int isSn) {
        this.isSn = isSn;
    }

    public int getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(int isAvailable) {
        this.isAvailable = isAvailable;
    }

    /**
     * Returns the stored list as is; it is null when never set.
     */
    public List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> getStockPdGoods() {
        return stockPdGoods;
    }

    public void setStockPdGoods(List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> stockPdGoods) {
        this.stockPdGoods = stockPdGoods;
    }

}
