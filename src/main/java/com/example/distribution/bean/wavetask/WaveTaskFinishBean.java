/*
 * Holds a list of order id strings, an isNeedCollect String and a collectPickCart string. The list
 * is stored and returned by reference, not copied.
 */
package com.example.distribution.bean.wavetask;

import java.util.List;

public class WaveTaskFinishBean {
    private List<String> orderIdList;
    /**
     * Text rather than a boolean, stored exactly as given.
     */
    private String isNeedCollect;
    private String collectPickCart;

    public List<String> getOrderIdList() {
        return orderIdList;
    }

    public void setOrderIdList(List<String> orderIdList) {
        this.orderIdList = orderIdList;
    }

    public String getIsNeedCollect() {
        return isNeedCollect;
    }

    public void setIsNeedCollect(String isNeedCollect) {
        this.isNeedCollect = isNeedCollect;
    }

    public String getCollectPickCart() {
        return collectPickCart;
    }

    public void setCollectPickCart(String collectPickCart) {
        this.collectPickCart = collectPickCart;
    }

}
