/*
 * Wraps a single position name and serves it as the IItemName name.
 */
package com.example.distribution.bean.inventory;

import df.jky.pda.common.bean.IItemName;

public class PositionNameBean implements IItemName {
    private String positionName;

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    /**
     * As the only constructor, it removes Java's implicit no-argument constructor, so every
     * instance must be built with a name, which may still be null.
     */
    public PositionNameBean(String positionName) {
        this.positionName = positionName;
    }
    @Override
    public String getName() {
        return positionName;
    }
}
