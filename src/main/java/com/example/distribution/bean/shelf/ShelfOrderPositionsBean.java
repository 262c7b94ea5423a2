/*
 * Pairs a multi-position flag, held as a String, with a list of PositionListBean entries. Both
 * start null and are stored and returned by reference, with no conversion or copying.
 */
package com.example.distribution.bean.shelf;

import com.example.distribution.bean.PositionListBean;

import java.util.List;

public class ShelfOrderPositionsBean {
    private String isMorePositions;
    private List<PositionListBean> positionsList;

    public String getIsMorePositions() {
        return isMorePositions;
    }

    public void setIsMorePositions(String isMorePositions) {
        this.isMorePositions = isMorePositions;
    }

    public List<PositionListBean> getPositionsList() {
        return positionsList;
    }

    public void setPositionsList(List<PositionListBean> positionsList) {
        this.positionsList = positionsList;
    }
}
