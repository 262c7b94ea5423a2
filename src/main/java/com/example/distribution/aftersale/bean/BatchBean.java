/*
 * Mutable data holder for one stock batch: its counts, dates, shelf life, owner, lock and
 * assignment flags, and the serial numbers and return details tied to it. Through IItemName it
 * shows up by its batch number, and through IBatchBean it reports its owner name. Every other
 * member is a plain getter or setter.
 */
package com.example.distribution.aftersale.bean;

import com.example.distribution.aftersale.summary.bean.SummaryReturnDetailBean;
import df.jky.pda.common.bean.IItemName;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.dialog.bean.IBatchBean;
import java.util.ArrayList;
import java.util.List;

public class BatchBean implements IItemName, IBatchBean {

    /**
     * Quantity in the batch, while chooseCount holds how much of it is picked. The setters store
     * values as given and check neither one against the other nor against zero.
     */
    private double batchCount;
    private String batchId;
    private String batchNo;
    private String batchNumber;
    private double chooseCount;
    /**
     * Dates are kept as strings exactly as given; nothing here parses or compares them.
     */
    private String expireDate;
    private String productDate;
    /**
     * Starts as an empty list, so a new bean returns a list here rather than null; only
     * setReturnDetailList(null) can make it null.
     */
    private List<SummaryReturnDetailBean> returnDetailList = new ArrayList<>();
    /**
     * shelfLife and shelfLifeUnit are set separately, and changing one leaves the other as it was.
     */
    private String shelfLife;
    private String shelfLifeUnit;
    /**
     * Declared as ArrayList rather than List, so setSnList only accepts that class; like the
     * return list, it starts empty.
     */
    private ArrayList<SerialAndSerial2Bean> snList = new ArrayList<>();
    private boolean lock;
    private boolean orderAssign;
    private int contain;
    private String storageUnit;
    private String ownerName;

    /**
     * The class has no setter for ownerName, so this returns null unless the field is written
     * without a setter.
     */
    @Override
    public String getOwnerName() {
        return ownerName;
    }

    public double getBatchCount() {
        return batchCount;
    }

    public void setBatchCount(double batchCount) {
        this.batchCount = batchCount;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getBatchNumber() {
        return batchNumber;
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }

    public double getChooseCount() {
        return chooseCount;
    }

    public void setChooseCount(double chooseCount) {
        this.chooseCount = chooseCount;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getProductDate() {
        return productDate;
    }

    public void setProductDate(String productDate) {
        this.productDate = productDate;
    }

    /**
     * Returns the stored list itself, so adding to it changes this bean.
     */
    public List<SummaryReturnDetailBean> getReturnDetailList() {
        return returnDetailList;
    }

    public void setReturnDetailList(List<SummaryReturnDetailBean> returnDetailList) {
        this.returnDetailList = returnDetailList;
    }

    public String getShelfLife() {
        return shelfLife;
    }

    public void setShelfLife(String shelfLife) {
        this.shelfLife = shelfLife;
    }

    public String getShelfLifeUnit() {
        return shelfLifeUnit;
    }

    public void setShelfLifeUnit(String shelfLifeUnit) {
        this.shelfLifeUnit = shelfLifeUnit;
    }

    /**
     * Like the return list, this hands the caller the live list rather than a copy.
     */
    public ArrayList<SerialAndSerial2Bean> getSnList() {
        return snList;
    }

    public void setSnList(ArrayList<SerialAndSerial2Bean> snList) {
        this.snList = snList;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public boolean isOrderAssign() {
        return orderAssign;
    }

    public void setOrderAssign(boolean orderAssign) {
        this.orderAssign = orderAssign;
    }

    public int getContain() {
        return contain;
    }

    public void setContain(int contain) {
        this.contain = contain;
    }

    public String getStorageUnit() {
        return storageUnit;
    }

    public void setStorageUnit(String storageUnit) {
        this.storageUnit = storageUnit;
    }

    /** Shown in the batch chooser. */
    @Override
    public String getName() {
        return batchNo;
    }
}
