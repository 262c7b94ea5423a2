/*
 * Carries one stock-occupation update: the record id, the order id, the occupied quantity as a
 * BigDecimal and the location-SKU id. It offers a no-argument constructor and an all-fields
 * constructor. Every field is a boxed or reference type, so any of them can be null, and nothing
 * here validates values.
 */
package com.example.distribution.singlepick.bean;

import java.math.BigDecimal;

public class UpdateOccupyBean {
    private Integer id;     //主键
    private Long orderId;   //交易主键
    private BigDecimal excessNum;   //占用数量
    private String stockPosGoodsId; //货位sku主键

    public UpdateOccupyBean() {
    }

    /**
     * Assigns the four arguments as given, in field order. A null, zero or negative excessNum is
     * accepted unchanged.
     */
    public UpdateOccupyBean(Integer id, Long orderId, BigDecimal excessNum, String stockPosGoodsId) {
        this.id = id;
        this.orderId = orderId;
        this.excessNum = excessNum;
        this.stockPosGoodsId = stockPosGoodsId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public BigDecimal getExcessNum() {
        return excessNum;
    }

    public void setExcessNum(BigDecimal excessNum) {
        this.excessNum = excessNum;
    }

    public String getStockPosGoodsId() {
        return stockPosGoodsId;
    }

    public void setStockPosGoodsId(String stockPosGoodsId) {
        this.stockPosGoodsId = stockPosGoodsId;
    }
}
