/*
 * Holds one held order as plain strings plus a boolean. It is filled either field by field through
 * setters or with just its id and number through the two-argument constructor, and nothing here
 * checks or converts any value.
 */
package jky.df.pda.goodslocation.bean;

/**
 * An order on hold, offered when taking held orders back.
 */
public class PendingOrderBean {
    private String goodsList;
    private String logisticNo;
    private String orderId;
    private String orderNo;
    private String suspendTime;
    private String suspender;
    /**
     * Starts false and neither constructor sets it, so it changes only through setChecking.
     */
    private boolean checking;

    public PendingOrderBean() {
    }

    /**
     * Sets only the id and number; goods list, logistic number, suspend time and suspender stay
     * null until set.
     */
    public PendingOrderBean(String orderId, String orderNo) {
        this.orderId = orderId;
        this.orderNo = orderNo;
    }

    public String getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(String goodsList) {
        this.goodsList = goodsList;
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

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getSuspendTime() {
        return suspendTime;
    }

    public void setSuspendTime(String suspendTime) {
        this.suspendTime = suspendTime;
    }

    public String getSuspender() {
        return suspender;
    }

    public void setSuspender(String suspender) {
        this.suspender = suspender;
    }

    public boolean isChecking() {
        return checking;
    }

    public void setChecking(boolean checking) {
        this.checking = checking;
    }
}
