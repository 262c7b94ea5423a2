/*
 * Wraps a nested order record whose orderId has a getter but no setter, so outside code can set it
 * only through reflection.
 */
package df.jky.pda.common.bean;

public class ExpireOrderNoBean {
    public static class ExpireOrderBean {
        private String orderNo;
        private String orderId;

        public String getOrderId() {
            return orderId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }
    }
}
