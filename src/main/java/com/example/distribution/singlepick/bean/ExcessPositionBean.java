/*
 * Describes a position offered for an excess pick: a numeric id, the position id and name, the
 * available amount and a stock-position-goods id. Because it implements IHeadPopup, it can be
 * shown in that popup, whose text comes from the position name.
 */
package com.example.distribution.singlepick.bean;

import df.jky.pda.common.bean.IHeadPopup;

import java.math.BigDecimal;

public class ExcessPositionBean implements IHeadPopup {
    /**
     * 主键
     */
    private Integer id;
    /**
     * yys库位id
     */
    private String positionsId;
    /**
     * yys库位名
     */
    private String positionsName;
    /**
     * 可用量
     */
    private BigDecimal availNum;

    /**
     * Has no comment in the data and is only passed through by its getter and setter.
     */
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
     * Uses the popup label from positionsName, so a position with no name gives a null label.
     */
    @Override
    public String getName() {
        return positionsName;
    }

    public String getStockPosGoodsId() {
        return stockPosGoodsId;
    }

    public void setStockPosGoodsId(String stockPosGoodsId) {
        this.stockPosGoodsId = stockPosGoodsId;
    }
}
