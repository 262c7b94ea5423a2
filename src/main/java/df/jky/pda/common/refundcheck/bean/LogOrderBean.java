/*
 * Holds an order's number and id together with a message text, all stored as given.
 */
package df.jky.pda.common.refundcheck.bean;

public class LogOrderBean {
    private String excpMsg;
    private String orderId;
    private String orderNo;

    public LogOrderBean() {
    }

    /**
     * The arguments come as number, id, message, not in field order; swapping the first two
     * strings still compiles, so check call sites.
     */
    public LogOrderBean(String orderNo, String orderId, String excpMsg) {
        this.orderNo = orderNo;
        this.orderId = orderId;
        this.excpMsg = excpMsg;
    }

    public String getExcpMsg() {
        return excpMsg;
    }

    public void setExcpMsg(String excpMsg) {
        this.excpMsg = excpMsg;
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
}
