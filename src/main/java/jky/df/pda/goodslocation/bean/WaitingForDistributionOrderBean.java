/*
 * Plain holder for one waiting order row: identifiers, a creation-time string, goods totals and a
 * selection flag, all set and read without checks or change notifications.
 */
package jky.df.pda.goodslocation.bean;

/**
 * 待分配分拣单列表实体类
 **/
public class WaitingForDistributionOrderBean {
    private String orderNo; // 订单单号
    private String orderId; // 订单ID
    private String logisticNo; // 物流单号
    private String gmtCreate; // 订单创建日期
    /**
     * isFailAssign is an int flag stored as received, not a boolean.
     */
    private int isFailAssign; // 是否无法分配
    /**
     * goodsTotal is a double, while goodsKinds below is an int.
     */
    private double goodsTotal; // 商品数量
    private int goodsKinds; // 商品种类数
    /**
     * Defaults to false, and setChecked notifies nothing, so any view showing the selection must
     * be refreshed by its own code.
     */
    private boolean isChecked; // 是否选中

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

    public int getGoodsKinds() {
        return goodsKinds;
    }

    public void setGoodsKinds(int goodsKinds) {
        this.goodsKinds = goodsKinds;
    }

    public double getGoodsTotal() {
        return goodsTotal;
    }

    public void setGoodsTotal(double goodsTotal) {
        this.goodsTotal = goodsTotal;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public int getIsFailAssign() {
        return isFailAssign;
    }

    public void setIsFailAssign(int isFailAssign) {
        this.isFailAssign = isFailAssign;
    }

    public String getLogisticNo() {
        return logisticNo;
    }

    public void setLogisticNo(String logisticNo) {
        this.logisticNo = logisticNo;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
