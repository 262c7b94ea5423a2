/*
 * Describes one position with its id, name, available quantity and two related String ids, and
 * exposes positionsName to IHeadPopup through getName.
 */
package com.example.distribution.bean.summarysheet;

import df.jky.pda.common.bean.IHeadPopup;

import java.math.BigDecimal;

public class ExcessPositionBean implements IHeadPopup {

    /**
     * Integer rather than int, so an unset id reads as null, and unboxing that null into an int
     * throws NullPointerException.
     */
    private Integer id;
    private String positionsId;
    private String positionsName;
    private BigDecimal availNum;
    private String orderId;
    private String stockPosGoodsId;


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public String getPositionsName() {
        return positionsName;
    }

    public void setPositionsName(String positionsName) {
        this.positionsName = positionsName;
    }

    public BigDecimal getAvailNum() {
        return availNum;
    }

    public void setAvailNum(BigDecimal availNum) {
        this.availNum = availNum;
    }

    /**
     * getName has no field of its own and returns positionsName, so setPositionsName also changes
     * what IHeadPopup callers see.
     */
    @Override
    public String getName() {
        return positionsName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getStockPosGoodsId() {
        return stockPosGoodsId;
    }

    public void setStockPosGoodsId(String stockPosGoodsId) {
        this.stockPosGoodsId = stockPosGoodsId;
    }
}
