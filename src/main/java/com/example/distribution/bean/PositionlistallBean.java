/*
 * Holds a position's name and id, and implements IItemName so the object can be passed to code
 * that only asks for a name.
 */
package com.example.distribution.bean;

import df.jky.pda.common.bean.IItemName;

public class PositionlistallBean implements IItemName {
    private String positionName;
    private String positionId;

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    /**
     * Returns positionName, so it is null until setPositionName is called.
     */
    @Override
    public String getName() {
        return positionName;
    }
}
