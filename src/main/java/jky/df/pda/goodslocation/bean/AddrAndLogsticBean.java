/*
 * Pairs the current and previous order info, each an address and a logistics name, with two flags.
 * The bean only stores what it is given and does not compare the two OrderInfo values itself.
 */
package jky.df.pda.goodslocation.bean;

/**
 * An order's receiver address and logistics, as the order-info update returns them.
 */
public class AddrAndLogsticBean {
    /**
     * Holds the values after the update; oldOrderInfo holds those before it, in the same shape, so
     * a caller can compare them field by field.
     */
    private AddrAndLogsticBean.OrderInfo curOrderInfo;
    private AddrAndLogsticBean.OrderInfo oldOrderInfo;
    /**
     * The two flags are independent booleans, and both are false until set.
     */
    private boolean addressAndLogisticUpdate;
    private boolean logisticUpdate;

    public AddrAndLogsticBean.OrderInfo getCurOrderInfo() {
        return curOrderInfo;
    }

    public void setCurOrderInfo(AddrAndLogsticBean.OrderInfo curOrderInfo) {
        this.curOrderInfo = curOrderInfo;
    }

    public AddrAndLogsticBean.OrderInfo getOldOrderInfo() {
        return oldOrderInfo;
    }

    public void setOldOrderInfo(AddrAndLogsticBean.OrderInfo oldOrderInfo) {
        this.oldOrderInfo = oldOrderInfo;
    }

    public boolean isAddressAndLogisticUpdate() {
        return addressAndLogisticUpdate;
    }

    public void setAddressAndLogisticUpdate(boolean addressAndLogisticUpdate) {
        this.addressAndLogisticUpdate = addressAndLogisticUpdate;
    }

    public boolean isLogisticUpdate() {
        return logisticUpdate;
    }

    public void setLogisticUpdate(boolean logisticUpdate) {
        this.logisticUpdate = logisticUpdate;
    }

    /**
     * A static nested class, so it can be created without an outer instance.
     */
    public static class OrderInfo {
        private String address;
        private String logisticName;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLogisticName() {
            return logisticName;
        }

        public void setLogisticName(String logisticName) {
            this.logisticName = logisticName;
        }
    }
}
