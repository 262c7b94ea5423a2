/*
 * Holds one position of a pick task as read from the server, with its goods list and its two
 * amounts; getName returns the position name so code working through IItemName can show it.
 */
package com.example.distribution.boxing.bean;

import df.jky.pda.common.bean.IItemName;
import java.util.List;

/**
 * A position of a pick task with its goods and the picked (processed) progress.
 */
public class PickTaskPosDetailBean implements IItemName {
    private String positionsName;
    private double goodsAmount;
    private double processAmount;
    private List<GoodsListBean> goodsList;

    public String getPositionsName() {
        return positionsName;
    }

    public double getGoodsAmount() {
        return goodsAmount;
    }

    public double getProcessAmount() {
        return processAmount;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    /**
     * Returns the same field as getPositionsName, so a null name stays null here too.
     */
    @Override
    public String getName() {
        return positionsName;
    }
}
