/*
 * Wraps the goods lines of one position; goodsList is null until set.
 */
package com.example.distribution.features.returngoods.bean;

import java.util.List;

public class ReturnBySummaryPositionDetailBean {

    private List<GoodListBean> goodsList;

    public List<GoodListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodListBean> goodsList) {
        this.goodsList = goodsList;
    }
}
