/*
 * Plain holder for an original order row: ids and numbers for the order, the trade and the
 * after-sale trade, along with its finish time, goods kinds, goods total and row number.
 */
package com.example.distribution.aftersale.combineoriginalreturn.bean;

public class OriginalOrderBean {

    /**
     * finishTime is kept as text exactly as given; nothing here parses it.
     */
    private String finishTime;
    private String goodsKinds;
    /**
     * goodsTotal is a double that defaults to 0.0, while goodsKinds is a String.
     */
    private double goodsTotal;
    private String orderId;
    private String orderNo;
    /**
     * rowNo is an int that reads 0 when never set, unlike DoCommitReturnGoodsBean, which keeps its
     * row number as a String.
     */
    private int rowNo;
    private String tradeAfterNo;
    private String tradeNo;

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getGoodsKinds() {
        return goodsKinds;
    }

    public void setGoodsKinds(String goodsKinds) {
        this.goodsKinds = goodsKinds;
    }

    public double getGoodsTotal() {
        return goodsTotal;
    }

    public void setGoodsTotal(double goodsTotal) {
        this.goodsTotal = goodsTotal;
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

    public int getRowNo() {
        return rowNo;
    }

    public void setRowNo(int rowNo) {
        this.rowNo = rowNo;
    }

    public String getTradeAfterNo() {
        return tradeAfterNo;
    }

    public void setTradeAfterNo(String tradeAfterNo) {
        this.tradeAfterNo = tradeAfterNo;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
