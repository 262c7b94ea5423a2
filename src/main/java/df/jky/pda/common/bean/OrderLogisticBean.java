/*
 * Holds the logistics service ID, waybill number, order ID, pack ID and platform code for one
 * order as a plain getter/setter bean with no logic; every field is a String that stays null until
 * set.
 */
package df.jky.pda.common.bean;

public class OrderLogisticBean {
    private String logisticId;//物流服务ID
    private String logisticNo;//运单号
    private String orderId;//工单ID
    private String packId;
    private String platformCode;//平台code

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

    public String getLogisticId() {
        return logisticId;
    }

    public void setLogisticId(String logisticId) {
        this.logisticId = logisticId;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }
}
