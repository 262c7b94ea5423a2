/*
 * Wraps a shelving order id with the CollectGoodsBean lines submitted for it. The list starts null
 * and is stored and returned by reference.
 */
package com.example.distribution.bean.shelf;

import java.util.List;

/**
 * 上架单提交
 */
public class PickUpGoodsBean {
    private String onshelfId;
    private List<CollectGoodsBean> goodlist;


    public String getOnshelfId() {
        return onshelfId;
    }

    public void setOnshelfId(String onshelfId) {
        this.onshelfId = onshelfId;
    }

    public List<CollectGoodsBean> getGoodlist() {
        return goodlist;
    }

    public void setGoodlist(List<CollectGoodsBean> goodlist) {
        this.goodlist = goodlist;
    }
}
