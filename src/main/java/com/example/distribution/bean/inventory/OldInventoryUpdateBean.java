/*
 * Holds one inventory line to be updated: the location, SKU and batch that identify it, its
 * quantities and remarks, and the box ids and serial numbers attached to it. Equality and hashing
 * use only positionsId, skuId and batchNo, so a HashSet or HashMap of these beans merges lines for
 * the same location, SKU and batch. The serial-list getters return empty lists instead of null,
 * and the box-id getter returns a copy, so callers change these collections through the setters.
 */
package com.example.distribution.bean.inventory;

import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OldInventoryUpdateBean {
    /**
     * Starts as an empty set so getBoxIdList works before any setter call; setBoxIdList stores the
     * caller's set itself, and a null stored there makes getBoxIdList throw when copying it.
     */
    private Set<String> boxIdList = new HashSet<>();
    private String memo;
    private String skuId;
    private String positionsId;
    private String batchNo;
    private int Id;
    private String pdId;
    private String warehouseId;
    private int isNew;
    private ArrayList<String> newSnList;
    private ArrayList<String> snStringList;
    private List<SerialAndSerial2Bean> snList;
    private String detailRemark;
    private String positionsName;
    private double stock;
    private double pdAmount;


    public String getDetailRemark() {
        return detailRemark;
    }

    public void setDetailRemark(String detailRemark) {
        this.detailRemark = detailRemark;
    }

    public Set<String> getBoxIdList() {
        // Builds a new HashSet on each call, so adding or removing ids through the result leaves
        // this bean unchanged.
        return new HashSet<>(boxIdList);
    }

    public void setBoxIdList(Set<String> boxIdList) {
        this.boxIdList = boxIdList;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public ArrayList<String> getNewSnList() {
        // When CollectionUtil.isEmpty reports the stored list empty, a fresh list is returned and
        // items added to it are not kept; otherwise the stored list itself is returned and edits
        // to it stick.
        if (CollectionUtil.isEmpty(newSnList)){
            return new ArrayList<>();
        }else {
            return newSnList;
        }
    }

    public void setNewSnList(ArrayList<String> newSnList) {
        this.newSnList = newSnList;
    }

    public List<SerialAndSerial2Bean> getSnList() {
        // Follows the same rule as getNewSnList: an unset or empty list yields a new detached
        // list.
        if (CollectionUtil.isEmpty(snList)){
            return new ArrayList<>();
        }else {
            return snList;
        }
    }

    public void setSnList(List<SerialAndSerial2Bean> snList) {
        this.snList = snList;
    }

    public ArrayList<String> getSnStringList() {
        // Unlike the other two serial getters, this returns the field as stored, which is null
        // until set.
        return snStringList;
    }

    public void setSnStringList(ArrayList<String> snStringList) {
        this.snStringList = snStringList;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getPdId() {
        return pdId;
    }

    public void setPdId(String pdId) {
        this.pdId = pdId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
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


    public double getStock() {
        return stock;
    }

    public void setStock(double stock) {
        this.stock = stock;
    }


    public double getPdAmount() {
        return pdAmount;
    }

    public void setPdAmount(double pdAmount) {
        this.pdAmount = pdAmount;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OldInventoryUpdateBean bean = (OldInventoryUpdateBean) o;
        // All three keys must be non-null and equal, so beans with a null positionsId, skuId or
        // batchNo equal only themselves; beans sharing location P1, SKU S1 and batch B1 are equal
        // whatever their quantities, boxes or serials.
        return positionsId != null && positionsId.equals(bean.positionsId) &&
                skuId != null && skuId.equals(bean.skuId) &&
                batchNo != null && batchNo.equals(bean.batchNo);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal beans share a hash;
        // Arrays.hashCode accepts null elements.
        return Arrays.hashCode(new Object[]{positionsId, skuId, batchNo});
    }
}
