/*
 * Carries one outbound order's identifiers, pack, staff, status and logistics fields plus its
 * refund list as a plain object; the implicit no-argument constructor leaves strings and lists
 * null and ints 0, and each accessor only stores or returns its field.
 */
package jky.df.pda.goodslocation.bean;

import df.jky.pda.common.bean.RefundOrderBean;

import java.util.List;

public class ConfirmOutOrderBean {
    private String inputType;// 输入方式
    /**
     * orderId, orderNo and erporderNo are three independent strings; nothing here ties one to
     * another.
     */
    private String orderId;
    private String orderNo;
    private String erporderNo;//原交易号
    /**
     * packNo and packId are likewise set separately and not kept in step.
     */
    private String packNo;
    private String packId;
    private String picker;//拣货人
    private String checker;//复核人
    private String packer;//打包人
    /**
     * Status codes are plain ints with no range check; each reads 0 both when unset and when set
     * to 0.
     */
    private int payStatus;//支付状态
    private int orderStatus;//订单状态
    private String logisticNo;//物流单号
    private String logisticId;//物流ID
    private String logisticName;//物流名称

    /**
     * 自定义订单号（订单号和标签）
     */
    private String orderNoAndTagStr;


    /**
     * 预售标识
     */
    private int preSaleFlag;

    /**
     * Stored and returned by reference, so changes made through the getter reach this bean; null
     * until set.
     */
    private List<RefundOrderBean> tradeRefundList;

    /**
     * A String rather than a boolean, so checks must compare text and handle null.
     */
    private String isRefundDetect;

    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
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

    public String getErporderNo() {
        return erporderNo;
    }

    public void setErporderNo(String erporderNo) {
        this.erporderNo = erporderNo;
    }

    public String getPackNo() {
        return packNo;
    }

    public void setPackNo(String packNo) {
        this.packNo = packNo;
    }

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public String getPicker() {
        return picker;
    }

    public void setPicker(String picker) {
        this.picker = picker;
    }

    public String getChecker() {
        return checker;
    }

    public void setChecker(String checker) {
        this.checker = checker;
    }

    public String getPacker() {
        return packer;
    }

    public void setPacker(String packer) {
        this.packer = packer;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getLogisticNo() {
        return logisticNo;
    }

    public void setLogisticNo(String logisticNo) {
        this.logisticNo = logisticNo;
    }

    public String getLogisticId() {
        return logisticId;
    }

    public void setLogisticId(String logisticId) {
        this.logisticId = logisticId;
    }

    public String getLogisticName() {
        return logisticName;
    }

    public void setLogisticName(String logisticName) {
        this.logisticName = logisticName;
    }

    /**
     * Returned exactly as set; nothing here builds it from orderNo or any tag.
     */
    public String getOrderNoAndTagStr() {
        return orderNoAndTagStr;
    }

    public void setOrderNoAndTagStr(String orderNoAndTagStr) {
        this.orderNoAndTagStr = orderNoAndTagStr;
    }

    /**
     * Int flag read as stored, 0 when never set.
     */
    public int getPreSaleFlag() {
        return preSaleFlag;
    }

    public void setPreSaleFlag(int preSaleFlag) {
        this.preSaleFlag = preSaleFlag;
    }

    public List<RefundOrderBean> getTradeRefundList() {
        return tradeRefundList;
    }

    public void setTradeRefundList(List<RefundOrderBean> tradeRefundList) {
        this.tradeRefundList = tradeRefundList;
    }

    public String getIsRefundDetect() {
        return isRefundDetect;
    }

    public void setIsRefundDetect(String isRefundDetect) {
        this.isRefundDetect = isRefundDetect;
    }
}
