/*
 * Holds a goods check result: three int flags (exist, isSn, isAvailable) and a list of
 * OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean rows, each stored and returned exactly
 * as set, with the flags defaulting to zero.
 */
package com.example.distribution.bean.inventory;

import java.util.List;

public class OldInventoryCheckGoodsBean {

    private int exist;
    private int isSn;
    private int isAvailable;
    /**
     * Null until setStockPdGoods is called; the getter returns it unguarded.
     */
    private List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> stockPdGoods;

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

    public List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> getStockPdGoods() {
        return stockPdGoods;
    }

    public void setStockPdGoods(List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> stockPdGoods) {
        this.stockPdGoods = stockPdGoods;
    }

}
