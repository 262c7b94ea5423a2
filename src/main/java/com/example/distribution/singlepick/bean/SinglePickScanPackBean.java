/*
 * Carries one scanned pack's id, number, lp number and type, with plain accessors and no checks on
 * any value. It implements IItemName and reports the pack number as its display name through
 * getName.
 */
package com.example.distribution.singlepick.bean;

import df.jky.pda.common.bean.IItemName;

public class SinglePickScanPackBean implements IItemName {

    private String packId;
    private String packNo;
    private String lpNumber;
    private String type;

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public String getPackNo() {
        return packNo;
    }

    public void setPackNo(String packNo) {
        this.packNo = packNo;
    }

    public String getLpNumber() {
        return lpNumber;
    }

    public void setLpNumber(String lpNumber) {
        this.lpNumber = lpNumber;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String getName() {
        return packNo;
    }
}
