/*
 * Describes one position of a summary return with its needed and picked counts and a confirmation
 * flag; as an IItemName it reports its separate name field.
 */
package com.example.distribution.features.returngoods.bean;

import df.jky.pda.common.bean.IItemName;

public class ReturnSummaryPositionBean implements IItemName {

    /**
     * name is independent of positionsName, so if only positionsName is set, getName returns null.
     */
    private String name;
    /**
     * needPick and pickCount are doubles that start at 0; no relation between them is enforced
     * here.
     */
    private double needPick;
    private double pickCount;
    private String positionsId;
    private String positionsName;
    private boolean confirmPosition;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getNeedPick() {
        return needPick;
    }

    public void setNeedPick(double needPick) {
        this.needPick = needPick;
    }

    public double getPickCount() {
        return pickCount;
    }

    public void setPickCount(double pickCount) {
        this.pickCount = pickCount;
    }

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

    public boolean isConfirmPosition() {
        return confirmPosition;
    }

    public void setConfirmPosition(boolean confirmPosition) {
        this.confirmPosition = confirmPosition;
    }
}
