/*
 * Pairs a position id with its display name for header popups.
 */
package jky.df.pda.goodslocation.movestock.bean;

import df.jky.pda.common.bean.IHeadPopup;

public class PositionBean implements IHeadPopup {
    private String positionsId;
    private String positionsName;

    public String getPositionsName() {
        return positionsName;
    }

    public void setPositionsName(String positionsName) {
        this.positionsName = positionsName;
    }

    /**
     * Implementing IHeadPopup with the name means any popup listing positions shows positionsName,
     * while the id stays available through its own getter.
     */
    @Override
    public String getName() {
        return positionsName;
    }

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }
}
