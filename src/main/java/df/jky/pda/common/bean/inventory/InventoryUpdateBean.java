/*
 * Models one counted line of an inventory count: position, SKU and batch, with system stock,
 * counted amount, serial number lists and a set of box ids. equals and hashCode use only the
 * position id, SKU id and batch number. Beans for the same position, SKU and batch therefore
 * collapse into one entry in a HashSet or HashMap, whatever their amounts or serials. Two list
 * getters swap an empty list for a new one, and the box id getter hands out a copy.
 */
package df.jky.pda.common.bean.inventory;

import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InventoryUpdateBean {
    private int Id;
    private String pdId;
    private String skuId;
    private String positionsId;
    private String batchNo;//可用批属性
    private String positionsName;
    private double stock;//系统库存量
    private double pdAmount;   //(已盘库存量)
    private String memo;
    private int isNew;   //1新加商品
    private String warehouseId;
    private List<String> newSnList;
    private List<SerialAndSerial2Bean> snList;
    private String detailRemark;
    private List<SerialAndSerial2Bean> snStringList;
    /**
     * Starts as an empty HashSet, so getBoxIdList works on a bean that was never given a set.
     */
    private Set<String> boxIdList = new HashSet<>();
    private List<SerialAndSerial2Bean> snDetailList;

    public List<SerialAndSerial2Bean> getSnDetailList() {
        return snDetailList;
    }

    public void setSnDetailList(List<SerialAndSerial2Bean> snDetailList) {
        this.snDetailList = snDetailList;
    }

    public String getDetailRemark() {
        return detailRemark;
    }

    public void setDetailRemark(String detailRemark) {
        this.detailRemark = detailRemark;
    }

    public Set<String> getBoxIdList() {
        // Returns a new HashSet on each call, so adding or removing ids on the result leaves the
        // bean unchanged; use setBoxIdList to change the stored set.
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

    public List<String> getNewSnList() {
        // When CollectionUtil.isEmpty reports the list empty, a new ArrayList is returned and not
        // stored. Items added to that result are lost, so save changes with setNewSnList.
        if (CollectionUtil.isEmpty(newSnList)) {
            return new ArrayList<>();
        }
        return newSnList;
    }

    /**
     * Accepts only an ArrayList, although the field and the getter are typed as List.
     */
    public void setNewSnList(ArrayList<String> newSnList) {
        this.newSnList = newSnList;
    }

    public List<SerialAndSerial2Bean> getSnList() {
        // Uses the same empty fallback as getNewSnList: the fresh list is not kept in the field.
        if (CollectionUtil.isEmpty(snList)) {
            return new ArrayList<>();
        }
        return snList;
    }

    public void setSnList(List<SerialAndSerial2Bean> snList) {
        this.snList = snList;
    }

    public List<SerialAndSerial2Bean> getSnStringList() {
        // Unlike getSnList, this returns the field as it is, which may be null.
        return snStringList;
    }

    public void setSnStringList(ArrayList<SerialAndSerial2Bean> snStringList) {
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

        InventoryUpdateBean that = (InventoryUpdateBean) o;

        // Two beans are equal only when positionsId, skuId and batchNo are all non-null on this
        // bean and match the other bean's values. A bean with any null key field equals only
        // itself. Amounts, serials, ids and memo are ignored: beans with position P1, SKU S1 and
        // batch B1 but stock 5 and 8 are equal.
        return positionsId != null && positionsId.equals(that.positionsId)
                && skuId != null && skuId.equals(that.skuId)
                && batchNo != null && batchNo.equals(that.batchNo);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal beans share a hash;
        // Arrays.hashCode also accepts null elements.
        return Arrays.hashCode(new Object[]{positionsId, skuId, batchNo});
    }
}
