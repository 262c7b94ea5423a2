/*
 * Gives one return order row reported as an error when a summary return starts; it names the row
 * by returnId and rowNo, as StartSummaryReturnBean does, together with the return number and an
 * int status code.
 */
package com.example.distribution.features.returngoods.bean;

public class ReturnSummaryErrorBean {

    private String returnId;
    private String returnNo;
    private int returnStatus;
    private int rowNo;

    public String getReturnId() {
        return returnId;
    }

    public void setReturnId(String returnId) {
        this.returnId = returnId;
    }

    public String getReturnNo() {
        return returnNo;
    }

    public void setReturnNo(String returnNo) {
        this.returnNo = returnNo;
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    public void setReturnStatus(int returnStatus) {
        this.returnStatus = returnStatus;
    }

    public int getRowNo() {
        return rowNo;
    }

    public void setRowNo(int rowNo) {
        this.rowNo = rowNo;
    }
}
