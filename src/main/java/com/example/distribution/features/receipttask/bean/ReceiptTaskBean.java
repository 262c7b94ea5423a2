/*
 * Holds one receipt task as a plain mutable bean: bill and task numbers, the boxes linked to it as
 * two string lists, totals and an int status. Every getter returns exactly what its setter stored,
 * with no checks or conversions.
 */
package com.example.distribution.features.receipttask.bean;

import java.util.List;

public class ReceiptTaskBean {

    private String billNo;
    /**
     * boxIdList and boxNoList are independent lists; nothing here keeps them the same length or in
     * matching order.
     */
    private List<String> boxIdList;
    private List<String> boxNoList;
    private String gmtCreate;
    private double goodsTotal;
    private double kindsTotal;
    private String relNo;
    private String taskId;
    private String taskNo;
    /**
     * taskStatus is a raw int code; this class defines no values for it.
     */
    private int taskStatus;

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public List<String> getBoxIdList() {
        return boxIdList;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getBoxIdList.
     */
    public void setBoxIdList(List<String> boxIdList) {
        this.boxIdList = boxIdList;
    }

    public List<String> getBoxNoList() {
        return boxNoList;
    }

    public void setBoxNoList(List<String> boxNoList) {
        this.boxNoList = boxNoList;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public double getGoodsTotal() {
        return goodsTotal;
    }

    public void setGoodsTotal(double goodsTotal) {
        this.goodsTotal = goodsTotal;
    }

    public double getKindsTotal() {
        return kindsTotal;
    }

    public void setKindsTotal(double kindsTotal) {
        this.kindsTotal = kindsTotal;
    }

    public String getRelNo() {
        return relNo;
    }

    public void setRelNo(String relNo) {
        this.relNo = relNo;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskNo() {
        return taskNo;
    }

    public void setTaskNo(String taskNo) {
        this.taskNo = taskNo;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }
}
