/*
 * Describes a storage position by name, id, type and system flag, and supplies its name as the
 * item name required by IItemName.
 */
package com.example.distribution.qc.bean;

import df.jky.pda.common.bean.IItemName;

public class PositionBean implements IItemName {

    private String positionsName;

    /**
     * Long here, while GoodsBean and QcBatchBean hold position ids as String.
     */
    private Long positionsId;

    private int posiType;
    private int isSysPosition;// 是否系统库位： 0：否 1：是


    public String getPositionsName() {
        return positionsName;
    }

    public void setPositionsName(String positionsName) {
        this.positionsName = positionsName;
    }

    public Long getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(Long positionsId) {
        this.positionsId = positionsId;
    }

    public int getPosiType() {
        return posiType;
    }

    public void setPosiType(int posiType) {
        this.posiType = posiType;
    }

    public int getIsSysPosition() {
        return isSysPosition;
    }

    public void setIsSysPosition(int isSysPosition) {
        this.isSysPosition = isSysPosition;
    }

    /**
     * Returns positionsName, so a null name gives a null item name.
     */
    @Override
    public String getName() {
        return positionsName;
    }
}
