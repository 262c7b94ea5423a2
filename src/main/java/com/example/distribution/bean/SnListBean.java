/*
 * Groups a list of SerialAndSerial2Bean entries under a SKU id and a position id. The getter
 * returns the stored list itself, so changes made through it affect the bean. The list stays null
 * until setSnList is called.
 */
package com.example.distribution.bean;

import df.jky.pda.common.bean.SerialAndSerial2Bean;

import java.util.List;

public class SnListBean {

    private String skuId;
    private String positionsId;
    private List<SerialAndSerial2Bean> snList;

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public List<SerialAndSerial2Bean> getSnList() {
        return snList;
    }

    public void setSnList(List<SerialAndSerial2Bean> snList) {
        this.snList = snList;
    }
}
