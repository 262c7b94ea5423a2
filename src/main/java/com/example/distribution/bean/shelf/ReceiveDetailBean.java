/*
 * Carries the shelving state of a receipt: whether shelving exists and whether some of it is
 * unfinished, a numeric status, goods and fetch amounts, and the candidate positions. All fields
 * are plain values with matching accessors and no derived logic.
 */
package com.example.distribution.bean.shelf;

import com.example.distribution.bean.PositionListBean;

import java.util.List;

public class ReceiveDetailBean {
    private boolean hasOnshelf;
    private boolean hasUndoneOnshelf;
    private int onshelfStatus;
    private double goodsAmount;
    private double fetchAmount;
    /**
     * Held as an int here, while ShelfOrderPositionsBean keeps a field of the same name as a
     * String, so code copying between the two must convert the value.
     */
    private int isMorePositions;//是否是多货位
    /**
     * Starts null until set. No empty list is created for it.
     */
    private List<PositionListBean>positionsList;//货位集合

    public boolean isHasOnshelf() {
        return hasOnshelf;
    }

    public void setHasOnshelf(boolean hasOnshelf) {
        this.hasOnshelf = hasOnshelf;
    }

    public boolean isHasUndoneOnshelf() {
        return hasUndoneOnshelf;
    }

    public void setHasUndoneOnshelf(boolean hasUndoneOnshelf) {
        this.hasUndoneOnshelf = hasUndoneOnshelf;
    }


    public int getOnshelfStatus() {
        return onshelfStatus;
    }

    public void setOnshelfStatus(int onshelfStatus) {
        this.onshelfStatus = onshelfStatus;
    }

    public double getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(double goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public double getFetchAmount() {
        return fetchAmount;
    }

    public void setFetchAmount(double fetchAmount) {
        this.fetchAmount = fetchAmount;
    }

    public int getIsMorePositions() {
        return isMorePositions;
    }

    public void setIsMorePositions(int isMorePositions) {
        this.isMorePositions = isMorePositions;
    }

    public List<PositionListBean> getPositionsList() {
        return positionsList;
    }

    public void setPositionsList(List<PositionListBean> positionsList) {
        this.positionsList = positionsList;
    }
}
