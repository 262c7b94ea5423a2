package df.jky.pda.common.bean;

public class ExpireOrderNoBean {
    public static class ExpireOrderBean {
        private String orderNo;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }
    }
}
