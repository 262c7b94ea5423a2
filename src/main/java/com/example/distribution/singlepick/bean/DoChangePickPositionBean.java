/*
 * Collects a request to change where a goods line is picked from, filled field by field through
 * setters; no field has a getter, so values leave the object only by reflection.
 */
package com.example.distribution.singlepick.bean;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Request to pick a goods line from another position and/or batch.
 */
public class DoChangePickPositionBean {
    /**
     * orderId and ownerId are primitive longs, so they read as 0 when never set.
     */
    private long orderId;
    private long ownerId;
    /**
     * Boxed, so skuId stays null until set, unlike the two long ids above.
     */
    private Long skuId;
    private String skuName;
    private String oldPositionId;
    private String oldPositionName;
    private String newPositionId;
    private String newPositionName;
    private String oldBatchNo;
    private String newBatchNo;
    private BigDecimal skuNeedCount;
    /**
     * Needed count per batch, keyed by the batch number string.
     */
    private Map<String, BigDecimal> batchNoNeedCount;

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public void setSkuId(Long skuId) {
        this.skuId = skuId;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setOldPositionId(String oldPositionId) {
        this.oldPositionId = oldPositionId;
    }

    public void setOldPositionName(String oldPositionName) {
        this.oldPositionName = oldPositionName;
    }

    public void setNewPositionId(String newPositionId) {
        this.newPositionId = newPositionId;
    }

    public void setNewPositionName(String newPositionName) {
        this.newPositionName = newPositionName;
    }

    public void setOldBatchNo(String oldBatchNo) {
        this.oldBatchNo = oldBatchNo;
    }

    public void setNewBatchNo(String newBatchNo) {
        this.newBatchNo = newBatchNo;
    }

    public void setSkuNeedCount(BigDecimal skuNeedCount) {
        this.skuNeedCount = skuNeedCount;
    }

    /**
     * Stores the caller's map itself, not a copy, so later changes to that map are seen by this
     * request.
     */
    public void setBatchNoNeedCount(Map<String, BigDecimal> batchNoNeedCount) {
        this.batchNoNeedCount = batchNoNeedCount;
    }
}
