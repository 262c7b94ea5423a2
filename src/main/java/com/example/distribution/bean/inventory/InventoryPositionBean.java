/*
 * Bundles the data for one location during a count: the location object, the requested goods rows,
 * rows produced after binding, the batch list, rows to update and ids that need no binding. It is
 * only a container. Every list stays null until its setter is called, and the class does not
 * relate the lists to one another.
 */
package com.example.distribution.bean.inventory;

import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.bean.inventory.InventoryUpdateBean;

import java.util.List;

public class InventoryPositionBean {

    /**
     * bindingGoodsList and goodsList share the nested row type of InventorySearchLocationBean,
     * while updateGoodsList uses InventoryUpdateBean.
     */
    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> bindingGoodsList; //与绑定商品对应的绑定后新数据
    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> goodsList;//请求的商品列表
    private List<BatchBean> thisBatchList;//批次列表
    private List<InventoryUpdateBean> updateGoodsList;//需要更新到后台的数据
    /**
     * Holds boxed Integer ids, so entries can be null, and nothing here checks for duplicates.
     */
    private List<Integer> unbindList;  //不用绑定的id

    private InventorySearchLocationBean locationBean;//货位对象

    public InventorySearchLocationBean getLocationBean() {
        return locationBean;
    }

    public void setLocationBean(InventorySearchLocationBean locationBean) {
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

    public List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> goodsList) {
        this.goodsList = goodsList;
    }

    public List<BatchBean> getThisBatchList() {
        return thisBatchList;
    }

    public void setThisBatchList(List<BatchBean> thisBatchList) {
        this.thisBatchList = thisBatchList;
    }

    public List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> getBindingGoodsList() {
        return bindingGoodsList;
    }

    public void setBindingGoodsList(List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> bindingGoodsList) {
        this.bindingGoodsList = bindingGoodsList;
    }
}
