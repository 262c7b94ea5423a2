/*
 * Groups the data for one storage location: the location bean itself, row lists for goods and for
 * bound goods, inventory updates, unbinds and batches. Every field is a plain reference that stays
 * null until its setter runs. Getters return the stored object, not a copy, so callers share and
 * can mutate the same lists.
 */
package com.example.distribution.bean.inventory;

import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.bean.inventory.InventoryUpdateBean;

import java.util.List;

public class OldInventoryPositionBean {
    private OldInventorySearchLocationBean locationBean;
    private List<Integer> unbindList;
    private List<InventoryUpdateBean> updateGoodsList;
    /**
     * goodsList and bindingGoodsList use the same nested row type from
     * OldInventorySearchLocationBean, so one row object can sit in both lists at once.
     */
    private List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> goodsList;
    private List<BatchBean> thisBatchList;
    private List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> bindingGoodsList;

    public OldInventorySearchLocationBean getLocationBean() {
        return locationBean;
    }

    public void setLocationBean(OldInventorySearchLocationBean locationBean) {
        this.locationBean = locationBean;
    }

    public List<Integer> getUnbindList() {
        return unbindList;
    }

    public void setUnbindList(List<Integer> unbindList) {
        this.unbindList = unbindList;
    }

    public List<InventoryUpdateBean> getUpdateGoodsList() {
        return updateGoodsList;
    }

    public void setUpdateGoodsList(List<InventoryUpdateBean> updateGoodsList) {
        this.updateGoodsList = updateGoodsList;
    }

    public List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> goodsList) {
        this.goodsList = goodsList;
    }

    public List<BatchBean> getThisBatchList() {
        return thisBatchList;
    }

    public void setThisBatchList(List<BatchBean> thisBatchList) {
        this.thisBatchList = thisBatchList;
    }

    public List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> getBindingGoodsList() {
        return bindingGoodsList;
    }

    public void setBindingGoodsList(List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> bindingGoodsList) {
        this.bindingGoodsList = bindingGoodsList;
    }
}
