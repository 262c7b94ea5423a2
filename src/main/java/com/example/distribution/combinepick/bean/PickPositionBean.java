package com.example.distribution.combinepick.bean;

import df.jky.pda.common.bean.IItemName;

/**
 * One pick position of a combined pick, as the position list request returns it. The popup and
 * position scans use the position name through IItemName. Two beans are equal when they name the
 * same position, so a fresh list can find the position picked before.
 */
public class PickPositionBean implements IItemName {
    private String positionsId;
    private String positionsName;
    /**
     * 已拣数量
     */
    private double pickCount;
    /**
     * 应拣数量
     */
    private double needPick;

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public String getPositionsName() {
        return positionsName;
    }

    public void setPositionsName(String positionsName) {
        this.positionsName = positionsName;
    }

    public double getPickCount() {
        return pickCount;
    }

    public void setPickCount(double pickCount) {
        this.pickCount = pickCount;
    }

    public double getNeedPick() {
        return needPick;
    }

    public void setNeedPick(double needPick) {
        this.needPick = needPick;
    }

    @Override
    public String getName() {
        return positionsName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PickPositionBean)) {
            return false;
        }
        PickPositionBean that = (PickPositionBean) o;
        return positionsId != null && positionsId.equals(that.positionsId);
    }

    @Override
    public int hashCode() {
        return positionsId != null ? positionsId.hashCode() : 0;
    }
}
