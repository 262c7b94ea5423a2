/*
 * Holds one goods line of a receipt task being committed. The eleven-argument constructor fills
 * the line's fields, while batch number, change amount and SN list are set afterwards through
 * setters. clone makes a field-by-field copy, so several batch entries can start from one line.
 */
package com.example.distribution.features.receipttask.bean;

import df.jky.pda.common.bean.SerialAndSerial2Bean;
import java.util.List;

public class ReceiptTaskGoodsCommitBean implements Cloneable {

    private String batchNo;
    private double changeAmount;
    private List<SerialAndSerial2Bean> snList;
    private double pickedCount;
    private String inDetailId;
    private String taskId;
    private String skuId;
    private String goodsNo;
    private String goodsName;
    private String skuBarcode;
    private String skuName;
    private String unitName;
    private int isCertified;
    private String positionsId;

    /**
     * Leaves every field at its default, so batchNo and snList start null and every amount starts
     * at 0.
     */
    public ReceiptTaskGoodsCommitBean() {
    }

    public ReceiptTaskGoodsCommitBean(double pickedCount, String inDetailId, String taskId, String skuId, String goodsNo, String goodsName, String skuBarcode, String skuName, String unitName, int isCertified, String positionsId) {
        this.pickedCount = pickedCount;
        this.inDetailId = inDetailId;
        this.taskId = taskId;
        this.skuId = skuId;
        this.goodsNo = goodsNo;
        this.goodsName = goodsName;
        this.skuBarcode = skuBarcode;
        this.skuName = skuName;
        this.unitName = unitName;
        this.isCertified = isCertified;
        this.positionsId = positionsId;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public double getChangeAmount() {
        return changeAmount;
    }

    public void setChangeAmount(double changeAmount) {
        this.changeAmount = changeAmount;
    }

    public List<SerialAndSerial2Bean> getSnList() {
        return snList;
    }

    public void setSnList(List<SerialAndSerial2Bean> snList) {
        this.snList = snList;
    }

    /**
     * A copy for one batch of the same line; the SN list is shared until the copy is given its own.
     */
    @Override
    public ReceiptTaskGoodsCommitBean clone() {
        try {
            // Object.clone copies each field's value, so calling add on the copy's snList before
            // setSnList would change the original's list as well.
            return (ReceiptTaskGoodsCommitBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen while the class implements Cloneable, so the checked exception
            // becomes an AssertionError instead of being declared.
            throw new AssertionError(e);
        }
    }
}
