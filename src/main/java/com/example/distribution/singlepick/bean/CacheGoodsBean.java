/*
 * Groups pick lines under one fixed order number in a HashMap keyed by string. The map starts
 * empty and getGoodsMap returns the map itself, so callers add and remove lines through it.
 */
package com.example.distribution.singlepick.bean;

import java.util.HashMap;
import java.util.Map;

public class CacheGoodsBean {
    private final String orderNo;
    private final Map<String, PdaSinglePickBean> goodsMap;

    public CacheGoodsBean(String orderNo) {
        this.orderNo = orderNo;
        goodsMap = new HashMap<>();
    }

    public String getOrderNo() {
        return orderNo;
    }

    public Map<String, PdaSinglePickBean> getGoodsMap() {
        return goodsMap;
    }
}
