/*
 * Models one batch of a SKU at one position, with its available amount, chosen quantity, lock and
 * freeze flags, and selected serial numbers, for the IItemName and IPositionBatch interfaces. Its
 * getters turn null amounts into 0 so callers can do arithmetic directly. Its equals compares
 * batch number and position name, but which of them it checks depends on which fields the argument
 * has filled.
 */
package com.example.distribution.stockallocate.bean;

import android.text.TextUtils;

import df.jky.pda.common.bean.IItemName;
import df.jky.pda.dialog.bean.IPositionBatch;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 类描述: 批次
 */
public class BatchBean implements IItemName, IPositionBatch {

    public BatchBean() {
    }

    /**
     * Leaves batchId null and keeps the field defaults: locked, chosen count 0 and not frozen.
     */
    public BatchBean(String batchNo, String positionName, String positionId, Double batchAmount) {
        this.batchNo = batchNo;
        this.positionName = positionName;
        this.positionId = positionId;
        this.batchAmount = batchAmount;
    }
    /**
     * 批次Id
     */
    private String batchId;
    /**
     * 批次号
     */
    private String batchNo;

    /**
     * 货位名称
     */
    private String positionName;

    /**
     * 货位Id
     */
    private String positionId;

    /**
     * 可用数量
     */
    private Double batchAmount;

    /**
     * Starts true, so a new batch is locked until setLock(false) is called.
     */
    private boolean isLock = true;
    /**
     * 商品最小单位总数
     */
    private Double chooseCount = 0D;

    /**
     * 是否冻结货位(1是 0否)
     */
    private Integer isFreeze = 0;

    /**
     * 存储选中的sn
     */
    private final ArrayList<String> snList = new ArrayList<>();

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    @Override
    public String getBatchNo() {
        return batchNo;
    }

    @Override
    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    /**
     * A null amount reads as 0.0, so callers never need to unbox null.
     */
    public double getBatchAmount() {
        return batchAmount == null ? 0D : batchAmount;
    }

    public void setBatchAmount(Double stock) {
        this.batchAmount = stock;
    }

    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }

    /**
     * The setter accepts null, and this getter then reports 0.0.
     */
    public double getChooseCount() {
        return chooseCount == null ? 0D : chooseCount;
    }

    public void setChooseCount(Double chooseCount) {
        this.chooseCount = chooseCount;
    }

    /**
     * The fields the argument has filled decide the test. With both batch number and position name
     * set, both must match. With no position name, only the batch numbers are compared. With no
     * batch number, only the position names are compared. With neither, the result is false. For
     * example, an argument with batch "B1" and no position equals a bean with batch "B1" at
     * position "A-01".
     */
    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj instanceof BatchBean) {
            BatchBean bean = (BatchBean) obj;
            if (!TextUtils.isEmpty(bean.getPositionName()) && !TextUtils.isEmpty(bean.getBatchNo())) {
                isEqual = bean.getBatchNo().equals(getBatchNo()) && bean.getPositionName().equals(getPositionName());
            } else if (TextUtils.isEmpty(bean.getPositionName())) {
                if (!TextUtils.isEmpty(bean.getBatchNo())) {
                    isEqual = bean.getBatchNo().equals(getBatchNo());

                }
            } else if (TextUtils.isEmpty(bean.getBatchNo())) {
                if (!TextUtils.isEmpty(bean.getPositionName())) {
                    isEqual = bean.getPositionName().equals(getPositionName());
                }
            }
        }
        return isEqual;
    }

    /**
     * Always hashes both batch number and position name together, whichever fields equals
     * compares.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{batchNo, positionName});
    }

    public ArrayList<String> getSnList() {
        return snList;
    }

    /**
     * The item label is just the batch number and is null when it was never set.
     */
    @Override
    public String getName() {
        return batchNo;
    }

    public Integer getIsFreeze() {
        return isFreeze;
    }

    public void setIsFreeze(Integer isFreeze) {
        this.isFreeze = isFreeze;
    }

    /**
     * True only for the value 1; both null and 0 read as not frozen.
     */
    public boolean isFreeze() {
        return isFreeze != null && isFreeze == 1;
    }
}
