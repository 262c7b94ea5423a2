/*
 * Carries one returned goods line: its location, SKU, names, batch, picked count, row and storage
 * unit, plus a list of label ids.
 */
package com.example.distribution.aftersale.combineoriginalreturn.bean;

import java.util.List;

public class DoCommitReturnGoodsBean {

    private List<Long> labelIdList;
    private String positionsId;
    private long skuId;
    private String goodsName;
    private String skuName;
    private String batchNo;
    private double pickCount;
    private String rowNo;
    private String storageUnit;

    public DoCommitReturnGoodsBean() {
    }

    /**
     * Fills every field except labelIdList, which stays null until setLabelIdList is called. The
     * other fields have no getters and are set only here.
     */
    public DoCommitReturnGoodsBean(String positionsId, long skuId, String goodsName, String skuName, String batchNo, double pickCount, String rowNo, String storageUnit) {
        this.positionsId = positionsId;
        this.skuId = skuId;
        this.goodsName = goodsName;
        this.skuName = skuName;
        this.batchNo = batchNo;
        this.pickCount = pickCount;
        this.rowNo = rowNo;
        this.storageUnit = storageUnit;
    }

    public List<Long> getLabelIdList() {
        return labelIdList;
    }

    public void setLabelIdList(List<Long> labelIdList) {
        this.labelIdList = labelIdList;
    }
}
