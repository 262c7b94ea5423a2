/*
 * Holds the bill id, bill number, row number and after-sale number. The single constructor sets
 * all four together, and setters can change each one later.
 */
package com.example.distribution.aftersale.combineoriginalreturn.bean;

public class DoStartReturnBean {

    private String billId;
    private String billNo;
    /**
     * An Integer, not an int, so it can be null. Unboxing a null value throws
     * NullPointerException.
     */
    private Integer rowNo;
    private String tradeAfterNo;

    public DoStartReturnBean(String billId, String billNo, Integer rowNo, String tradeAfterNo) {
        this.billId = billId;
        this.billNo = billNo;
        this.rowNo = rowNo;
        this.tradeAfterNo = tradeAfterNo;
    }

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public Integer getRowNo() {
        return rowNo;
    }

    public void setRowNo(Integer rowNo) {
        this.rowNo = rowNo;
    }

    public String getTradeAfterNo() {
        return tradeAfterNo;
    }

    public void setTradeAfterNo(String tradeAfterNo) {
        this.tradeAfterNo = tradeAfterNo;
    }
}
