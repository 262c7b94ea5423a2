/*
 * Exposes getters only for the batch, task and date fields, while unBoxCount, curBoxCount and lock
 * also have setters. snList and taskList start as empty lists and are returned by reference, so
 * callers add serial numbers and task shares by changing the returned lists.
 */
package com.example.distribution.boxing.bean;

import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.dialog.bean.IBatchBean;
import java.util.ArrayList;
import java.util.List;

/**
 * One batch (or, for goods without batches, one task line) of a goods to box by pick task. Rows
 * of one batch from several tasks are merged; taskList keeps each task's share.
 */
public class PickTaskBatchBean implements IBatchBean {
    private String batchNo;
    private String ownerName;
    private String taskId;
    private String taskNo;
    private String taskDetailId;
    private String expireDate;
    private String productDate;
    private String shelfLife;
    private String shelfLifeUnit;
    /**
     * No method here ties it to the sum of the shares in taskList. For example, shares of 2.0 and
     * 3.0 leave this at whatever setUnBoxCount last stored.
     */
    private double unBoxCount;
    /**
     * Set apart from unBoxCount; no check keeps it at or below unBoxCount.
     */
    private double curBoxCount;
    private boolean lock;
    /**
     * Declared as ArrayList rather than List, so getSnList hands callers the concrete type.
     */
    private ArrayList<SerialAndSerial2Bean> snList = new ArrayList<>();
    private List<PickTaskBatchTaskBean> taskList = new ArrayList<>();

    public String getBatchNo() {
        return batchNo;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskNo() {
        return taskNo;
    }

    public String getTaskDetailId() {
        return taskDetailId;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getProductDate() {
        return productDate;
    }

    public String getShelfLife() {
        return shelfLife;
    }

    public String getShelfLifeUnit() {
        return shelfLifeUnit;
    }

    public double getUnBoxCount() {
        return unBoxCount;
    }

    public void setUnBoxCount(double unBoxCount) {
        this.unBoxCount = unBoxCount;
    }

    public double getCurBoxCount() {
        return curBoxCount;
    }

    public void setCurBoxCount(double curBoxCount) {
        this.curBoxCount = curBoxCount;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public ArrayList<SerialAndSerial2Bean> getSnList() {
        return snList;
    }

    public List<PickTaskBatchTaskBean> getTaskList() {
        return taskList;
    }
}
