/*
 * Callers fill this request through setters only. With no getters, its values can be read back
 * only by reflection, for example by a JSON mapper that reads fields.
 */
package com.example.distribution.singlepick.bean;

import java.math.BigDecimal;

/**
 * Request to take a raw material of a processing order from another position.
 */
public class ChangeMaterialPositionBean {
    private String orderId;
    /**
     * processId is a boxed Long and may stay null, while detailId is a primitive long and defaults
     * to 0 if it is never set.
     */
    private Long processId;
    private long detailId;
    /**
     * BigDecimal keeps the needed count exact and avoids the rounding error a double would add.
     */
    private BigDecimal skuNeedCount;
    private String newPositionId;
    private String newPositionName;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProcessId(Long processId) {
        this.processId = processId;
    }

    public void setDetailId(long detailId) {
        this.detailId = detailId;
    }

    public void setSkuNeedCount(BigDecimal skuNeedCount) {
        this.skuNeedCount = skuNeedCount;
    }

    public void setNewPositionId(String newPositionId) {
        this.newPositionId = newPositionId;
    }

    public void setNewPositionName(String newPositionName) {
        this.newPositionName = newPositionName;
    }
}
