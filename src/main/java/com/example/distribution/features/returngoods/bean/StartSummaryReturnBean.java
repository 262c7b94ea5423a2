/*
 * Names one return order row by returnId and rowNo for starting a summary return; the empty
 * constructor leaves returnId null and rowNo 0.
 */
package com.example.distribution.features.returngoods.bean;

public class StartSummaryReturnBean {

    private String returnId;
    private int rowNo;

    public StartSummaryReturnBean() {
    }

    public StartSummaryReturnBean(String returnId, int rowNo) {
        this.returnId = returnId;
        this.rowNo = rowNo;
    }

    public String getReturnId() {
        return returnId;
    }

    public void setReturnId(String returnId) {
        this.returnId = returnId;
    }

    public int getRowNo() {
        return rowNo;
    }

    public void setRowNo(int rowNo) {
        this.rowNo = rowNo;
    }
}
