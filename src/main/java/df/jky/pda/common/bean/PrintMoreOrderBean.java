/*
 * Mutable record of six strings: order id and number, logisticNo, logsticId, platform code and
 * shop id, all set through plain setters.
 */
package df.jky.pda.common.bean;

public class PrintMoreOrderBean {
    private String logisticNo;
    /**
     * logisticNo and logsticId are separate strings; setting one leaves the other unchanged, and
     * nothing here checks that they match.
     */
    private String logsticId;
    private String orderId;
    private String orderNo;
    private String platformCode;
    private String shopId;

    public String getLogisticNo() {
        return logisticNo;
    }

    public void setLogisticNo(String logisticNo) {
        this.logisticNo = logisticNo;
    }

    public String getLogsticId() {
        return logsticId;
    }

    public void setLogsticId(String logsticId) {
        this.logsticId = logsticId;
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

    public String getPlatformCode() {
        return platformCode;
    }

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
