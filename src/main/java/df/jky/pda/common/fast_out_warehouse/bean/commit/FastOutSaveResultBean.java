/*
 * Holds a single order number string, null until setOrderNo is called.
 */
package df.jky.pda.common.fast_out_warehouse.bean.commit;

public class FastOutSaveResultBean {
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
