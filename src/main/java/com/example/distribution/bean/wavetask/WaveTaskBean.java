/*
 * Describes one task as a flat record: ids and numbers, owner and warehouse, operator, pick cart,
 * area and channel names, status codes and totals. Each field has a plain getter and setter with
 * no checks, so the object holds whatever a caller last wrote. Fields left alone keep Java
 * defaults: null for strings, 0 for ints and 0.0 for doubles.
 */
package com.example.distribution.bean.wavetask;

public class WaveTaskBean {
    private String taskType;
    private String taskNo;
    /**
     * Totals are doubles, so a count set as 3 reads back as 3.0. Nothing ties posiTotal,
     * goodsTotal or kindsTotal to the name strings or to each other.
     */
    private double posiTotal;
    /**
     * A single String with no list form here; any splitting is left to callers.
     */
    private String areaNames;
    private double goodsTotal;
    private String channelNames;
    /**
     * Stored as text, with no parsing or format check.
     */
    private String gmtCreate;
    /**
     * Reads 0 until set, so an unset status cannot be told from a status coded 0. bindStatus
     * behaves the same way.
     */
    private int taskStatus;
    private String pickCart;
    private int bindStatus;
    /**
     * Kept apart from operatorId; setting one never updates the other, so a name and an id can
     * refer to different people.
     */
    private String operator;
    private String relNo;
    private double kindsTotal;
    private String ownerName;
    private String memo;
    private String taskId;
    private String waveType;
    /**
     * Independent of the taskFrom string. Setting either leaves the other as it was, so the two
     * can disagree.
     */
    private boolean taskFromOrder;
    private String operatorId;
    private String taskFrom;
    private String ownerId;
    /**
     * Paired with ownerId but never checked against it; both stay null until set.
     */
    private String warehouseId;

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getTaskNo() {
        return taskNo;
    }

    public void setTaskNo(String taskNo) {
        this.taskNo = taskNo;
    }

    public double getPosiTotal() {
        return posiTotal;
    }

    public void setPosiTotal(double posiTotal) {
        this.posiTotal = posiTotal;
    }

    public String getAreaNames() {
        return areaNames;
    }

    public void setAreaNames(String areaNames) {
        this.areaNames = areaNames;
    }

    public double getGoodsTotal() {
        return goodsTotal;
    }

    public void setGoodsTotal(double goodsTotal) {
        this.goodsTotal = goodsTotal;
    }

    public String getChannelNames() {
        return channelNames;
    }

    public void setChannelNames(String channelNames) {
        this.channelNames = channelNames;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getPickCart() {
        return pickCart;
    }

    public void setPickCart(String pickCart) {
        this.pickCart = pickCart;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getRelNo() {
        return relNo;
    }

    public void setRelNo(String relNo) {
        this.relNo = relNo;
    }

    public double getKindsTotal() {
        return kindsTotal;
    }

    public void setKindsTotal(double kindsTotal) {
        this.kindsTotal = kindsTotal;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getWaveType() {
        return waveType;
    }

    public void setWaveType(String waveType) {
        this.waveType = waveType;
    }

    public boolean isTaskFromOrder() {
        return taskFromOrder;
    }

    public void setTaskFromOrder(boolean taskFromOrder) {
        this.taskFromOrder = taskFromOrder;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getTaskFrom() {
        return taskFrom;
    }

    public void setTaskFrom(String taskFrom) {
        this.taskFrom = taskFrom;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

}
