/*
 * Carries one detail line: order and after-sale references, a stock-in detail id, a sub-order id,
 * a list of SerialAndSerial2Bean entries and a count. It has no logic beyond getters and setters.
 */
package com.example.distribution.aftersale.summary.bean;

import df.jky.pda.common.bean.SerialAndSerial2Bean;

import java.util.List;

public class SummaryReturnDetailBean {

    private String tradeNo;
    private String tradeAfterId;
    private String tradeAfterNo;
    private String stockinDetailId;
    private String subTradeId;
    /**
     * Held by reference. getSnList and setSnList neither copy nor check for null, so callers share
     * and can alter the same list.
     */
    private List<SerialAndSerial2Bean> snList;
    /**
     * Stored as a double, so fractional counts are accepted. Nothing here requires it to match the
     * size of snList.
     */
    private double count;

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getTradeAfterId() {
        return tradeAfterId;
    }

    public void setTradeAfterId(String tradeAfterId) {
        this.tradeAfterId = tradeAfterId;
    }

    public String getTradeAfterNo() {
        return tradeAfterNo;
    }

    public void setTradeAfterNo(String tradeAfterNo) {
        this.tradeAfterNo = tradeAfterNo;
    }

    public String getStockinDetailId() {
        return stockinDetailId;
    }

    public void setStockinDetailId(String stockinDetailId) {
        this.stockinDetailId = stockinDetailId;
    }

    public String getSubTradeId() {
        return subTradeId;
    }

    public void setSubTradeId(String subTradeId) {
        this.subTradeId = subTradeId;
    }

    public List<SerialAndSerial2Bean> getSnList() {
        return snList;
    }

    public void setSnList(List<SerialAndSerial2Bean> snList) {
        this.snList = snList;
    }

    public double getCount() {
        return count;
    }

    public void setCount(double count) {
        this.count = count;
    }

}
