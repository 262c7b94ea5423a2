/*
 * Describes one shelving task. It holds the task id and number, a position id and name, an owner,
 * an inbound type, totals for positions and goods, area and channel names, a creation time and an
 * int status.
 */
package com.example.distribution.bean.shelftask;

public class ShelfTaskBean {
    private String taskId;
    private String positionsId;
    private String positionsName;
    private String ownerId;
    /**
     * inType is text, not an enum, so any string is accepted.
     */
    private String inType;
    private String taskNo;
    /**
     * posiTotal and goodsTotal are doubles that default to 0.0, so an unset total reads the same
     * as zero.
     */
    private double posiTotal;
    /**
     * areaNames and channelNames are single strings, not lists, so each holds one text value and
     * no splitting is done here.
     */
    private String areaNames;
    private double goodsTotal;
    private String channelNames;
    private String gmtCreate;
    /**
     * Primitive int with no matching name field in this class, unlike InventoryTaskBean; an unset
     * status reads as 0.
     */
    private int taskStatus;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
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

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getInType() {
        return inType;
    }

    public void setInType(String inType) {
        this.inType = inType;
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

}
