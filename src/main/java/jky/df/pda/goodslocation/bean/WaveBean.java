/*
 * Holds one wave row as plain mutable fields with getters and setters and no logic; numeric fields
 * default to 0 and Strings to null until set.
 */
package jky.df.pda.goodslocation.bean;

/**
 * A wave in the wave check-out list.
 */
public class WaveBean {
    /**
     * tradeTotal is an int while goodsAmount and goodsKinds are held as String, so code that sums
     * or compares them must parse the text first.
     */
    private int tradeTotal;
    private String createTime;
    private String goodsAmount;
    private String goodsKinds;
    private String logisticName;
    private double orderAmount;
    private String waveNo;
    /**
     * waveStatus and waveType are bare ints; nothing here limits them, so any int set is returned
     * unchanged.
     */
    private int waveStatus;
    private int waveType;

    public int getTradeTotal() {
        return tradeTotal;
    }

    public void setTradeTotal(int tradeTotal) {
        this.tradeTotal = tradeTotal;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(String goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public String getGoodsKinds() {
        return goodsKinds;
    }

    public void setGoodsKinds(String goodsKinds) {
        this.goodsKinds = goodsKinds;
    }

    public String getLogisticName() {
        return logisticName;
    }

    public void setLogisticName(String logisticName) {
        this.logisticName = logisticName;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getWaveNo() {
        return waveNo;
    }

    public void setWaveNo(String waveNo) {
        this.waveNo = waveNo;
    }

    public int getWaveStatus() {
        return waveStatus;
    }

    public void setWaveStatus(int waveStatus) {
        this.waveStatus = waveStatus;
    }

    public int getWaveType() {
        return waveType;
    }

    public void setWaveType(int waveType) {
        this.waveType = waveType;
    }
}
