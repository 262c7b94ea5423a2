/*
 * Holds one list of GoodsListBean lines, stored and returned by reference with no copy.
 */
package com.example.distribution.bean.wavetask;

import java.util.List;

public class WaveTaskPosDetailBean {
    private List<GoodsListBean> goodsList;

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

}
