/*
 * Holds one replenishment delivery note as exchanged in JSON. The list query fills these fields.
 * The receipt presenter rebuilds the bean from the DATA_BEAN intent extra with Gson and reads the
 * order numbers and channel data from it for the detail query. Every field is text except the
 * numeric id, and the class only stores values through plain getters and setters.
 */
package com.example.distribution.replenishmentandstorage.bean;

public class StoreInvoiceBean {
    private String warehouseId;/*仓库id*/
    /**
     * Sent as outRequestNo in the detail query, next to orderNo, which is sent as deliveryNo.
     */
    private String erporderNo;/* ERP单号   */
    private double id;
    private String ownerId;/*商家ID*/
    private String orderNo;/* 发货单号   */
    private String orderId;/* 订单号   */
    /**
     * Kept as text; the invoice row formats it through CountUtil before showing it.
     */
    private String goodsTotal;/* 货品数量   */
    private String goodsKinds;/* 货品种类   */
    /**
     * A single display string, placed into the row as is rather than parsed into items.
     */
    private String goodsList;/* 货品列表   */
    private String operationFinishTime;/* 操作完成时间   */
    private String totalMoney;/* 总金额   */
    /**
     * The three channel fields are forwarded to the detail query, and channelId and channelName
     * are also copied onto the detail bean that is posted on confirm.
     */
    private String channelName;/* 渠道名称   */
    private String channelId;/* 渠道ID   */
    private String channelType;/* 渠道类型   */

    public String getChannelName() {
    return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getErporderNo() {
    return erporderNo;
    }

    public void setErporderNo(String erporderNo) {
        this.erporderNo = erporderNo;
    }

    public String getChannelType() {
    return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getOrderId() {
    return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOwnerId() {
    return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOrderNo() {
    return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public double getId() {
    return id;
    }

    public void setId(double id) {
        this.id = id;
    }

    public String getWarehouseId() {
    return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getGoodsTotal() {
    return goodsTotal;
    }

    public void setGoodsTotal(String goodsTotal) {
        this.goodsTotal = goodsTotal;
    }

    public String getGoodsKinds() {
    return goodsKinds;
    }

    public void setGoodsKinds(String goodsKinds) {
        this.goodsKinds = goodsKinds;
    }

    public String getGoodsList() {
    return goodsList;
    }

    public void setGoodsList(String goodsList) {
        this.goodsList = goodsList;
    }

    public String getOperationFinishTime() {
    return operationFinishTime;
    }

    public void setOperationFinishTime(String operationFinishTime) {
        this.operationFinishTime = operationFinishTime;
    }

    public String getTotalMoney() {
    return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getChannelId() {
    return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
