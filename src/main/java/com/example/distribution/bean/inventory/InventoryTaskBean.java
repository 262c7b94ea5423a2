/*
 * Describes one inventory task. It holds the task's id and number, its status as both an int code
 * and a display name, and position and kind totals. It also carries two position strings, a
 * creation time string, a stock-hide flag, a type and an owner id. Each accessor reads or writes
 * its field directly.
 */
package com.example.distribution.bean.inventory;

public class InventoryTaskBean {
    private String taskNo;
    private String taskStatusName;
    /**
     * taskStatus and taskStatusName are set separately, so nothing here keeps the code and its
     * display name in step.
     */
    private int taskStatus;
    /**
     * Totals are doubles that default to 0.0 when never set, so an unset total reads the same as a
     * real zero.
     */
    private double posiTotal;
    private double kindsTotal;
    private String hadPdPositions;
    /**
     * The accessors keep the spelling noPdPositons, so renaming the field or its getter and setter
     * changes the names every caller must use.
     */
    private String noPdPositons;
    /**
     * gmtCreate is kept as text; no date parsing happens here.
     */
    private String gmtCreate;
    /**
     * isStockHide is a String, not a boolean, so any text value is accepted as given.
     */
    private String isStockHide;
    private String pdType;
    private String taskId;
    private String ownerId;

    public String getTaskNo() {
        return taskNo;
    }

    public void setTaskNo(String taskNo) {
        this.taskNo = taskNo;
    }

    public String getTaskStatusName() {
        return taskStatusName;
    }

    public void setTaskStatusName(String taskStatusName) {
        this.taskStatusName = taskStatusName;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public double getPosiTotal() {
        return posiTotal;
    }

    public void setPosiTotal(double posiTotal) {
        this.posiTotal = posiTotal;
    }

    public double getKindsTotal() {
        return kindsTotal;
    }

    public void setKindsTotal(double kindsTotal) {
        this.kindsTotal = kindsTotal;
    }

    public String getHadPdPositions() {
        return hadPdPositions;
    }

    public void setHadPdPositions(String hadPdPositions) {
        this.hadPdPositions = hadPdPositions;
    }

    public String getNoPdPositons() {
        return noPdPositons;
    }

    public void setNoPdPositons(String noPdPositons) {
        this.noPdPositons = noPdPositons;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getIsStockHide() {
        return isStockHide;
    }

    public void setIsStockHide(String isStockHide) {
        this.isStockHide = isStockHide;
    }

    public String getPdType() {
        return pdType;
    }

    public void setPdType(String pdType) {
        this.pdType = pdType;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

}
