/*
 * Carries four strings and an int row number, all set at once through the constructor and each
 * changeable later through its setter. No checks or defaults are applied.
 */
package com.example.distribution.aftersale.summary.bean;

public class StartSummaryReturnBean {
    private String tradeAfterId;
    private String erporderNo;
    private String logisticId;
    private String mainPostid;
    private int rowNo;

    /**
     * Arguments are stored in the order given, with no null or format checks. There is no
     * no-argument constructor, so Java code must supply all five values to create one.
     */
    public StartSummaryReturnBean(String tradeAfterId, String erporderNo, String logisticId, String mainPostid, int rowNo) {
        this.tradeAfterId = tradeAfterId;
        this.erporderNo = erporderNo;
        this.logisticId = logisticId;
        this.mainPostid = mainPostid;
        this.rowNo = rowNo;
    }

    public String getTradeAfterId() {
        return tradeAfterId;
    }

    public void setTradeAfterId(String tradeAfterId) {
        this.tradeAfterId = tradeAfterId;
    }

    public String getErporderNo() {
        return erporderNo;
    }

    public void setErporderNo(String erporderNo) {
        this.erporderNo = erporderNo;
    }

    public String getLogisticId() {
        return logisticId;
    }

    public void setLogisticId(String logisticId) {
        this.logisticId = logisticId;
    }

    public String getMainPostid() {
        return mainPostid;
    }

    public void setMainPostid(String mainPostid) {
        this.mainPostid = mainPostid;
    }

    public int getRowNo() {
        return rowNo;
    }

    public void setRowNo(int rowNo) {
        this.rowNo = rowNo;
    }
}
