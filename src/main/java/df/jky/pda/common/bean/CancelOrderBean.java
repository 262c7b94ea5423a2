/*
 * Carries one row of order-cancellation data: a row number, logistics, wave and order identifiers,
 * a print status text and whether the waybill was printed. It is a plain mutable bean whose
 * setters store each value as given.
 */
package df.jky.pda.common.bean;

public class CancelOrderBean {

    /**
     * rowNo is a primitive int, so an unset row number reads 0.
     */
    private int rowNo;
    private String logisticNo;
    private String waveId;
    private String waveNo;
    private String orderId;
    private String orderNo;
    private String logisticName;
    /**
     * printStatus is free text kept apart from waybillPrinted; the two are set independently and
     * nothing here keeps them consistent, and an unset waybillPrinted reads false.
     */
    private String printStatus;
    // 运单是否已打印
    private boolean waybillPrinted;

    public int getRowNo() {
        return rowNo;
    }

    public void setRowNo(int rowNo) {
        this.rowNo = rowNo;
    }

    public String getLogisticNo() {
        return logisticNo;
    }

    public void setLogisticNo(String logisticNo) {
        this.logisticNo = logisticNo;
    }

    public String getWaveId() {
        return waveId;
    }

    public void setWaveId(String waveId) {
        this.waveId = waveId;
    }

    public String getWaveNo() {
        return waveNo;
    }

    public void setWaveNo(String waveNo) {
        this.waveNo = waveNo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getLogisticName() {
        return logisticName;
    }

    public void setLogisticName(String logisticName) {
        this.logisticName = logisticName;
    }

    public String getPrintStatus() {
        return printStatus;
    }

    public void setPrintStatus(String printStatus) {
        this.printStatus = printStatus;
    }

    public boolean isWaybillPrinted() {
        return waybillPrinted;
    }

    public void setWaybillPrinted(boolean waybillPrinted) {
        this.waybillPrinted = waybillPrinted;
    }
}
