/*
 * Holds one replenishment record: ids, in and out positions, planned, fetched, actual and waiting
 * counts, batch info, status with its message, priority with its text, area and owner names, a
 * goods list string and a checked flag. All members are plain accessors with no derived values.
 * Status and priority are each stored both as an int and as a String, and nothing here keeps each
 * pair consistent.
 */
package com.example.distribution.bean;

public class ReplenishmentBean {

    /**
     * id, skuId, inPositionsId, outPositionsId, batchNo and batchId are declared as Object, so
     * they accept any value type. Readers must check or cast before use, and a type mismatch only
     * shows up as a ClassCastException at that point.
     */
    private Object id;
    private String repId;
    private Object skuId;
    private Object inPositionsId;
    private Object outPositionsId;
    /**
     * The four count fields are doubles, so fractional quantities are kept. Each is 0.0 until set,
     * and nothing checks that the actual or waiting counts stay within planCount.
     */
    private double planCount;
    /**
     * Because this field is named getCount, its accessors are getGetCount and setGetCount.
     */
    private double getCount;
    private double actCount;
    private String memo;
    private Object batchNo;
    private Object batchId;
    private String repNo;
    private double goodsTotal;
    private String gmtCreate;
    /**
     * repStatus and replenishPri are raw ints. Their readable forms are kept separately in
     * repStatusMsg and replenishPriStr and are never derived from them here.
     */
    private int repStatus;
    private String repStatusMsg;
    private int goodsCount;
    private double waitCount;
    private String positionsName;
    /**
     * positionsId is a String, while inPositionsId and outPositionsId are Objects. They are
     * separate fields, and nothing links them.
     */
    private String positionsId;
    private String inAreaName;
    private int replenishPri;
    private String replenishPriStr;
    private String areaName;
    private String ownerId;
    /**
     * goodsList is one String rather than a collection, so any parsing is left to whoever reads
     * it.
     */
    private String goodsList;
    /**
     * checked starts as false and is an independent per-instance flag with its own setter.
     */
    private boolean checked;

    public String getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(String goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * waitCount has two setters: this one takes a double, and a later one takes an int. Java picks
     * the int overload for an int argument, so setWaitCount(3) stores 3.0 through that overload,
     * while setWaitCount(2.5) uses this one and stores 2.5. Both end up in the same double field.
     */
    public void setWaitCount(double waitCount) {
        this.waitCount = waitCount;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getRepStatusMsg() {
        return repStatusMsg;
    }

    public void setRepStatusMsg(String repStatusMsg) {
        this.repStatusMsg = repStatusMsg;
    }

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public Object getId() {
        return id;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public String getRepId() {
        return repId;
    }

    public void setRepId(String repId) {
        this.repId = repId;
    }

    public Object getSkuId() {
        return skuId;
    }

    public void setSkuId(Object skuId) {
        this.skuId = skuId;
    }

    public Object getInPositionsId() {
        return inPositionsId;
    }

    public void setInPositionsId(Object inPositionsId) {
        this.inPositionsId = inPositionsId;
    }

    public Object getOutPositionsId() {
        return outPositionsId;
    }

    public void setOutPositionsId(Object outPositionsId) {
        this.outPositionsId = outPositionsId;
    }

    public double getPlanCount() {
        return planCount;
    }

    public void setPlanCount(double planCount) {
        this.planCount = planCount;
    }

    public double getGetCount() {
        return getCount;
    }

    public void setGetCount(double getCount) {
        this.getCount = getCount;
    }

    public double getActCount() {
        return actCount;
    }

    public void setActCount(double actCount) {
        this.actCount = actCount;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public Object getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(Object batchNo) {
        this.batchNo = batchNo;
    }

    public Object getBatchId() {
        return batchId;
    }

    public void setBatchId(Object batchId) {
        this.batchId = batchId;
    }

    public String getRepNo() {
        return repNo;
    }

    public void setRepNo(String repNo) {
        this.repNo = repNo;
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

    public int getRepStatus() {
        return repStatus;
    }

    public void setRepStatus(int repStatus) {
        this.repStatus = repStatus;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public double getWaitCount() {
        return waitCount;
    }

    /**
     * The int argument widens to double, so only whole numbers arrive through this overload.
     */
    public void setWaitCount(int waitCount) {
        this.waitCount = waitCount;
    }

    public String getPositionsName() {
        return positionsName;
    }

    public void setPositionsName(String positionsName) {
        this.positionsName = positionsName;
    }

    public String getInAreaName() {
        return inAreaName;
    }

    public void setInAreaName(String inAreaName) {
        this.inAreaName = inAreaName;
    }

    public int getReplenishPri() {
        return replenishPri;
    }

    public void setReplenishPri(int replenishPri) {
        this.replenishPri = replenishPri;
    }

    public String getReplenishPriStr() {
        return replenishPriStr;
    }

    public void setReplenishPriStr(String replenishPriStr) {
        this.replenishPriStr = replenishPriStr;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
