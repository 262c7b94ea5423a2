/*
 * Holds the result of a goods owner check: a list of stock goods entries, two int flags, and an
 * owner list kept as one String.
 */
package com.example.distribution.bean;

import com.example.distribution.bean.inventory.InventorySearchLocationBean.StockPdGoodsInFoDTOsBean;
import java.util.List;

public class CheckGoodsOwnerBean {
    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<StockPdGoodsInFoDTOsBean> stockPdGoodsList;
    /**
     * exist and isOwner are ints that default to 0; their meaning is left to the code that reads
     * them.
     */
    private int exist;
    private int isOwner;
    private String ownerList;

    public List<StockPdGoodsInFoDTOsBean> getStockPdGoodsList() {
        return stockPdGoodsList;
    }

    public void setStockPdGoodsList(List<StockPdGoodsInFoDTOsBean> stockPdGoodsList) {
        this.stockPdGoodsList = stockPdGoodsList;
    }

    public int getExist() {
        return exist;
    }

    public void setExist(int exist) {
        this.exist = exist;
    }

    public int getIsOwner() {
        return isOwner;
    }

    public void setIsOwner(int isOwner) {
        this.isOwner = isOwner;
    }

    public String getOwnerList() {
        return ownerList;
    }

    public void setOwnerList(String ownerList) {
        this.ownerList = ownerList;
    }

}
