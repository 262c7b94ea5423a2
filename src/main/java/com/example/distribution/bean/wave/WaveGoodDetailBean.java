/*
 * Holds one detail row of a wave pick for a single SKU barcode and order line: required and picked
 * quantities, an earlier picked quantity, a batch number and several state flags. Every accessor
 * reads or writes only its own field, so nothing here checks one quantity against another.
 */
package com.example.distribution.bean.wave;

public class WaveGoodDetailBean {
    private String rowNo;
    /**
     * Quantities are doubles, so fractional counts are kept as given; unset ones read 0.0.
     */
    private double needPick;
    private double pickCount;
    private String orderId;
    /**
     * The accessors for this flag are isUnlock and setUnlock, so bean-style tools that work
     * through accessors see a property named unlock, not isUnlock. The other two is-prefixed flags
     * follow the same pattern.
     */
    private boolean isUnlock;
    private String skuBarcode;
    private double oldPickCount;
    private String batchNo;
    /**
     * The name starts with a capital letter and the setter parameter differs only in case, so the
     * setter can assign it without this. Unset, it reads 0.
     */
    private int ConfirmationTmes;
    private boolean isCurrentField;
    private boolean isNeedConfirmation;

    public int getConfirmationTmes() {
        return ConfirmationTmes;
    }

    public void setConfirmationTmes(int confirmationTmes) {
        ConfirmationTmes = confirmationTmes;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public double getOldPickCount() {
        return oldPickCount;
    }

    public void setOldPickCount(double oldPickCount) {
        this.oldPickCount = oldPickCount;
    }

    public String getSkuBarcode() {
        return skuBarcode;
    }

    public void setSkuBarcode(String skuBarcode) {
        this.skuBarcode = skuBarcode;
    }

    public boolean isUnlock() {
        return isUnlock;
    }

    public void setUnlock(boolean unlock) {
        isUnlock = unlock;
    }

    public double getPickCount() {
        return pickCount;
    }

    public void setPickCount(double pickCount) {
        this.pickCount = pickCount;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRowNo() {
        return rowNo;
    }

    public void setRowNo(String rowNo) {
        this.rowNo = rowNo;
    }

    public double getNeedPick() {
        return needPick;
    }

    public void setNeedPick(double needPick) {
        this.needPick = needPick;
    }

    public boolean isCurrentField() {
        return isCurrentField;
    }

    public void setCurrentField(boolean currentField) {
        isCurrentField = currentField;
    }

    public boolean isNeedConfirmation() {
        return isNeedConfirmation;
    }

    public void setNeedConfirmation(boolean needConfirmation) {
        isNeedConfirmation = needConfirmation;
    }
}
