/*
 * Pairs a bill id with a row number to pick out one goods row. The constructor sets both, and
 * nothing checks for a null id or a non-positive row.
 */
package com.example.distribution.combinepick.bean;

/**
 * 缺货方法参数
 */
public class LackOrderRowBean {
    /**
     * 出库单ID
     */
    private String billId;
    /**
     * 出库单商品行号
     */
    private int rowNo;

    public LackOrderRowBean(String billId, int rowNo) {
        this.billId = billId;
        this.rowNo = rowNo;
    }

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public int getRowNo() {
        return rowNo;
    }

    public void setRowNo(int rowNo) {
        this.rowNo = rowNo;
    }
}
