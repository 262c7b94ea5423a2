/*
 * Holds the result for one order as mutable fields with plain getters and setters, plus a list of
 * nested entries that each carry a message, a number and two address records. No method checks or
 * derives anything, so every value reads back exactly as it was last set. The nested types are
 * static, so an entry or an address can be built without an outer order.
 */
package df.jky.pda.common.bean;

import java.util.List;

public class RefundOrderBean {
    /**
     * Null until set, and the getter returns the stored list itself, so changes a caller makes to
     * that list show up in this bean.
     */
    private List<RefundOrderBean.AbnormalTypeProcessListBean> abnormalTypeProcessList;
    /**
     * Boxed, unlike isRefund below, so an unset value reads as null and unboxing it into an int
     * throws NullPointerException. An unset isRefund simply reads 0.
     */
    private Integer isAbnormal;
    private int isRefund;
    private String orderId;
    private String orderNo;
    private boolean success;
    private String waveNo;
    private String waveRowNo;

    public List<RefundOrderBean.AbnormalTypeProcessListBean> getAbnormalTypeProcessList() {
        return abnormalTypeProcessList;
    }

    public void setAbnormalTypeProcessList(List<RefundOrderBean.AbnormalTypeProcessListBean> abnormalTypeProcessList) {
        this.abnormalTypeProcessList = abnormalTypeProcessList;
    }

    public Integer getIsAbnormal() {
        return isAbnormal;
    }

    public void setIsAbnormal(Integer isAbnormal) {
        this.isAbnormal = isAbnormal;
    }

    public int getIsRefund() {
        return isRefund;
    }

    public void setIsRefund(int isRefund) {
        this.isRefund = isRefund;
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

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getWaveNo() {
        return waveNo;
    }

    public void setWaveNo(String waveNo) {
        this.waveNo = waveNo;
    }

    public String getWaveRowNo() {
        return waveRowNo;
    }

    public void setWaveRowNo(String waveRowNo) {
        this.waveRowNo = waveRowNo;
    }

    /**
     * One element of abnormalTypeProcessList. srcReceiver and newReceiver are independent fields
     * of the same type, so assigning one to the other shares the object rather than duplicating
     * it.
     */
    public static class AbnormalTypeProcessListBean {
        private int abnormalWhereType;
        private String message;
        private ReceiveAddrBean newReceiver;
        private ReceiveAddrBean srcReceiver;

        public int getAbnormalWhereType() {
            return abnormalWhereType;
        }

        public void setAbnormalWhereType(int abnormalWhereType) {
            this.abnormalWhereType = abnormalWhereType;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public ReceiveAddrBean getNewReceiver() {
            return newReceiver;
        }

        public void setNewReceiver(ReceiveAddrBean newReceiver) {
            this.newReceiver = newReceiver;
        }

        public ReceiveAddrBean getSrcReceiver() {
            return srcReceiver;
        }

        public void setSrcReceiver(ReceiveAddrBean srcReceiver) {
            this.srcReceiver = srcReceiver;
        }

        /**
         * Three strings with no format checks. A mobile value is kept as text, so leading zeros
         * and symbols survive unchanged.
         */
        public static class ReceiveAddrBean {
            private String address;
            private String mobile;
            private String receiverName;

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getReceiverName() {
                return receiverName;
            }

            public void setReceiverName(String receiverName) {
                this.receiverName = receiverName;
            }
        }
    }
}
