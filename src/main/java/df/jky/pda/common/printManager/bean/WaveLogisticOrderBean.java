/*
 * Plain data holder for one order's logistics record, pairing ids with their display names. Each
 * field is read and written through a matching getter and setter that store the value as given,
 * with no validation, so nulls pass straight through.
 */
package df.jky.pda.common.printManager.bean;

public class WaveLogisticOrderBean {
    private String interfaceId;
    private String interfaceName;
    private String logisticId;
    private String logisticName;
    /**
     * Tracking number as a string; null until setLogisticNo is called.
     */
    private String logisticNo;
    private String onlinePlatTypeCode;
    private String orderId;
    /**
     * Kept as a free string; nothing here limits it to a fixed set of methods.
     */
    private String printingMethod;
    /**
     * An int, so it is 0 until setRowNo is called, and a real row 0 cannot be told apart from an
     * unset one.
     */
    private int rowNo;
    private String shopId;

    public String getInterfaceId() {
        return interfaceId;
    }

    public void setInterfaceId(String interfaceId) {
        this.interfaceId = interfaceId;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public String getLogisticId() {
        return logisticId;
    }

    public void setLogisticId(String logisticId) {
        this.logisticId = logisticId;
    }

    public String getLogisticName() {
        return logisticName;
    }

    public void setLogisticName(String logisticName) {
        this.logisticName = logisticName;
    }

    public String getLogisticNo() {
        return logisticNo;
    }

    public void setLogisticNo(String logisticNo) {
        this.logisticNo = logisticNo;
    }

    public String getOnlinePlatTypeCode() {
        return onlinePlatTypeCode;
    }

    public void setOnlinePlatTypeCode(String onlinePlatTypeCode) {
        this.onlinePlatTypeCode = onlinePlatTypeCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPrintingMethod() {
        return printingMethod;
    }

    public void setPrintingMethod(String printingMethod) {
        this.printingMethod = printingMethod;
    }

    public int getRowNo() {
        return rowNo;
    }

    public void setRowNo(int rowNo) {
        this.rowNo = rowNo;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
