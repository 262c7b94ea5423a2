/*
 * Holds the summary of one wave as a plain data holder: owner and wave identifiers, order and
 * goods totals, logistics, creation time, and type and status codes. It also holds the picker,
 * cart, rule and shop names, pane count and pick style settings. Every getter returns its field as
 * stored and every setter overwrites it, with no checks or derived values.
 */
package com.example.distribution.bean.wave.imprecisewave;

public class WaveBean {

    private String ownerId;
    private String waveId;
    private String waveNo;
    /**
     * The order count and the goods kind count are ints, while the goods total is a double so that
     * fractional quantities fit.
     */
    private int tradeTotal;
    private int goodsKinds;
    private double goodsTotal;
    private String logisticId;
    private String logisticName;
    /**
     * The creation time is kept as text and is never parsed here.
     */
    private String gmtCreate;
    /**
     * Type, status and kinds are int codes passed through unchanged; unset, they read 0.
     */
    private int waveType;
    private int waveStatus;
    private int waveKinds;
    /**
     * Typed as Object, so any value can be stored here, and callers must check its type before
     * using it.
     */
    private Object picker;
    private String pickCart;
    /**
     * Held as an int rather than a boolean, so callers compare it with a number.
     */
    private int isSameGoods;
    private String waveRuleName;
    private String shopName;
    /**
     * Unset, the pane number reads 0 and the style strings read null.
     */
    private int paneNum;
    private String pickStyle;
    /**
     * Kept separate from pickStyle; neither field is derived from the other.
     */
    private String wavePickStytle;

    public int getPaneNum() {
        return paneNum;
    }

    public void setPaneNum(int paneNum) {
        this.paneNum = paneNum;
    }

    public String getPickStyle() {
        return pickStyle;
    }

    public void setPickStyle(String pickStyle) {
        this.pickStyle = pickStyle;
    }

    public String getWavePickStytle() {
        return wavePickStytle;
    }

    public void setWavePickStytle(String wavePickStytle) {
        this.wavePickStytle = wavePickStytle;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getWaveId() {
        return waveId;
    }

    public void setWaveId(String waveId) {
        this.waveId = waveId;
    }

    public String getWaveNo() {
        return waveNo;
    }

    public void setWaveNo(String waveNo) {
        this.waveNo = waveNo;
    }

    public int getTradeTotal() {
        return tradeTotal;
    }

    public void setTradeTotal(int tradeTotal) {
        this.tradeTotal = tradeTotal;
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

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public int getWaveType() {
        return waveType;
    }

    public void setWaveType(int waveType) {
        this.waveType = waveType;
    }

    public int getWaveStatus() {
        return waveStatus;
    }

    public void setWaveStatus(int waveStatus) {
        this.waveStatus = waveStatus;
    }

    public int getWaveKinds() {
        return waveKinds;
    }

    public void setWaveKinds(int waveKinds) {
        this.waveKinds = waveKinds;
    }

    /**
     * Returns the stored object as is, so a caller that needs a specific type must cast it.
     */
    public Object getPicker() {
        return picker;
    }

    public void setPicker(Object picker) {
        this.picker = picker;
    }

    public String getPickCart() {
        return pickCart;
    }

    public void setPickCart(String pickCart) {
        this.pickCart = pickCart;
    }

    public int getIsSameGoods() {
        return isSameGoods;
    }

    public void setIsSameGoods(int isSameGoods) {
        this.isSameGoods = isSameGoods;
    }

    public String getWaveRuleName() {
        return waveRuleName;
    }

    public void setWaveRuleName(String waveRuleName) {
        this.waveRuleName = waveRuleName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}
