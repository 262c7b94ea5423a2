/*
 * Parameters for asking which target position is recommended for a stock transfer: source
 * position, warehouse, owner, SKU, quantity, a certification flag and a batch number. All seven
 * values are strings set together by one constructor. There is no no-arg constructor, so every
 * instance is built with all seven values.
 */
package com.example.distribution.stockallocate.bean;

/**
 * 类描述: 获取库存调拨-推荐目标库位
 */
public class ReqRecommendParamBean {
    private String srcPositionsId;
    private String warehouseId;
    private String ownerId;
    private String skuId;
    /**
     * The quantity travels as a String, so callers must format the number before passing it.
     */
    private String skuCount;
    private String isCertified;
    private String batchNo;

    /**
     * All seven parameters are Strings, so passing them in the wrong order still compiles. Follow
     * the declared order exactly.
     */
    public ReqRecommendParamBean(String srcPositionsId, String warehouseId, String ownerId, String skuId, String skuCount, String isCertified, String batchNo) {
        this.srcPositionsId = srcPositionsId;
        this.warehouseId = warehouseId;
        this.ownerId = ownerId;
        this.skuId = skuId;
        this.skuCount = skuCount;
        this.isCertified = isCertified;
        this.batchNo = batchNo;
    }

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
}
