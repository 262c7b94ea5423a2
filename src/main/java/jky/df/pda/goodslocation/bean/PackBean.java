/*
 * Holds one pack's identifiers, its logistic id and number, the owning order id, any lack-of-stock
 * results and a numeric pack status, with plain getters and setters only.
 */
package jky.df.pda.goodslocation.bean;

import df.jky.pda.common.bean.LackStockResult;

import java.util.List;

public class PackBean {

    private String packId;
    private String packNo;
    private String logisticId;
    private String logisticNo;
    private String orderId;
    /**
     * Null unless set; uses the same LackStockResult type as OutStoreErrorBean.
     */
    private List<LackStockResult> lackStockResult;
    /**
     * Stored as an int status; no range is checked here.
     */
    private int packStatus;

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

    public String getLogisticId() {
        return logisticId;
    }

    public void setLogisticId(String logisticId) {
        this.logisticId = logisticId;
    }

    public String getLogisticNo() {
        return logisticNo;
    }

    public void setLogisticNo(String logisticNo) {
        this.logisticNo = logisticNo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public List<LackStockResult> getLackStockResult() {
        return lackStockResult;
    }

    public void setLackStockResult(List<LackStockResult> lackStockResult) {
        this.lackStockResult = lackStockResult;
    }

    public int getPackStatus() {
        return packStatus;
    }

    public void setPackStatus(int packStatus) {
        this.packStatus = packStatus;
    }
}
