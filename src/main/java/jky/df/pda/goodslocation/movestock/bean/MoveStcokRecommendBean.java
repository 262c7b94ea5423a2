/*
 * Bundles a source position, warehouse, owner, SKU id, SKU count, certification flag and batch
 * number, all as strings, set through the constructor or through setters. Equality and hashing use
 * only the SKU id and batch number. Two beans for the same SKU and batch are therefore equal even
 * when position, warehouse, owner or count differ. For example, such beans collapse into one entry
 * in a set or map.
 */
package jky.df.pda.goodslocation.movestock.bean;

import df.jky.pda.router.util.ObjectUtil;

import java.util.Arrays;

public class MoveStcokRecommendBean {
    public String getSrcPositionsId() {
        return srcPositionsId;
    }

    public void setSrcPositionsId(String srcPositionsId) {
        this.srcPositionsId = srcPositionsId;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkuCount() {
        return skuCount;
    }

    public void setSkuCount(String skuCount) {
        this.skuCount = skuCount;
    }

    public String getIsCertified() {
        return isCertified;
    }

    public void setIsCertified(String isCertified) {
        this.isCertified = isCertified;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    private String srcPositionsId;
    private String warehouseId;
    private String ownerId;
    private String skuId;
    private String skuCount;
    private String isCertified;
    private String batchNo;

    /**
     * Stores the arguments as given; the count stays a string.
     */
    public MoveStcokRecommendBean(String srcPositionsId, String warehouseId, String ownerId, String skuId, String skuCount, String isCertified, String batchNo) {
        this.srcPositionsId = srcPositionsId;
        this.warehouseId = warehouseId;
        this.ownerId = ownerId;
        this.skuId = skuId;
        this.skuCount = skuCount;
        this.isCertified = isCertified;
        this.batchNo = batchNo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MoveStcokRecommendBean that = (MoveStcokRecommendBean) o;
        // skuId is compared with String.equals and batchNo through ObjectUtil.equals. All other
        // fields are ignored.
        return skuId.equals(that.skuId) && ObjectUtil.equals(batchNo, that.batchNo);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal beans hash alike;
        // Arrays.hashCode accepts null elements.
        return Arrays.hashCode(new Object[]{skuId, batchNo});
    }

}
