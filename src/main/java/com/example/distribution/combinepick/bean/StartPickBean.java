package com.example.distribution.combinepick.bean;

/**
 * One scanned bill (order or wave) of a combined pick, sent to the server as JSON in "dataStr".
 */
public class StartPickBean {
    /**
     * 单据ID
     */
    private String billId;
    /**
     * 单据编号
     */
    private String billNo;
    /**
     * 行号，goods rows name their bill by this number
     */
    private int rowNo;

    public StartPickBean(String billId, String billNo, int rowNo) {
        this.billId = billId;
        this.billNo = billNo;
        this.rowNo = rowNo;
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

    public int getRowNo() {
        return rowNo;
    }

    public void setRowNo(int rowNo) {
        this.rowNo = rowNo;
    }
}
