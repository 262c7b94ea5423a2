/*
 * Holds one group of bulk goods for display: its group number, whether the group is complete, and
 * the goods in it. The fields are plain values with no checks, so goodsList stays null until it is
 * set.
 */
package com.example.distribution.bean.bulksorting;

import java.util.List;

public class GroupListBean {
    private int groupNumber;//显示的组的编号 第几组
    private boolean isFull;//是否是完整的组
    private List<BulkGoodsBean> goodsList;

    public int getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(int groupNumber) {
        this.groupNumber = groupNumber;
    }

    public boolean isFull() {
        return isFull;
    }

    public void setFull(boolean full) {
        isFull = full;
    }

    public List<BulkGoodsBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<BulkGoodsBean> goodsList) {
        this.goodsList = goodsList;
    }
}
