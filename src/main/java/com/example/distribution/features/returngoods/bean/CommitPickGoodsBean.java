/*
 * Describes one picked goods line for a submit: position, SKU, batch, return count and storage
 * unit, plus row details that each carry a return id, a row number and a pick count. Fields other
 * than serialNoList and isSn have no accessors, so code here sets them through the six-argument
 * constructor.
 */
package com.example.distribution.features.returngoods.bean;

import java.util.List;

public class CommitPickGoodsBean {

    private List<String> serialNoList;
    private String positionsId;
    /**
     * skuId is a long here, while the other beans in this package hold it as a String, so convert
     * it when copying between them.
     */
    private long skuId;
    private String batchNo;
    private double returnCount;
    private String storageUnit;
    private List<RowDetailBean> rowDetailList;
    private int isSn;

    public CommitPickGoodsBean() {
    }

    /**
     * This constructor leaves serialNoList null and isSn 0; set those two afterwards through their
     * setters.
     */
    public CommitPickGoodsBean(String positionsId, long skuId, String batchNo, double returnCount, String storageUnit, List<RowDetailBean> rowDetailList) {
        this.positionsId = positionsId;
        this.skuId = skuId;
        this.batchNo = batchNo;
        this.returnCount = returnCount;
        this.storageUnit = storageUnit;
        this.rowDetailList = rowDetailList;
    }

    public List<String> getSerialNoList() {
        return serialNoList;
    }

    public void setSerialNoList(List<String> serialNoList) {
        this.serialNoList = serialNoList;
    }

    public int getIsSn() {
        return isSn;
    }

    public void setIsSn(int isSn) {
        this.isSn = isSn;
    }

    /**
     * Gives one return order row with the count picked for it; it has no accessors, so its values
     * come from the three-argument constructor.
     */
    public static class RowDetailBean {
        private String returnId;
        private int rowNo;
        private double pickCount;

        public RowDetailBean() {
        }

        public RowDetailBean(String returnId, int rowNo, double pickCount) {
            this.returnId = returnId;
            this.rowNo = rowNo;
            this.pickCount = pickCount;
        }


    }
}
