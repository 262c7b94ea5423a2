/*
 * Stores a position name and id, and implements IItemName by returning positionsName from getName.
 */
package com.example.distribution.bean.wavetask;

import df.jky.pda.common.bean.IItemName;

public class WaveTaskPosBean implements IItemName {
    private String positionsName;
    private String positionsId;

    public String getPositionsName() {
        return positionsName;
    }

    public void setPositionsName(String positionsName) {
        this.positionsName = positionsName;
    }

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    /**
     * Reads the field directly, so it yields null until setPositionsName runs.
     */
    @Override
    public String getName() {
        return positionsName;
    }
}
