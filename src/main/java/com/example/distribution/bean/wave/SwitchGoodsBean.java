/*
 * Holds, for one SKU within a wave and owner, an old position id and name, a new position name,
 * and needed quantities both per batch and in total. The fields are independent: nothing keeps
 * skuNeedCount equal to the sum of the batch map, so a map {B1=2, B2=3} stored beside a
 * skuNeedCount of 4.0 is kept as is.
 */
package com.example.distribution.bean.wave;

import java.math.BigDecimal;
import java.util.Map;

public class SwitchGoodsBean  {

    private String skuId;
    private String skuName;
    private String oldPositionId;
    private String oldPositionName;
    private String newPositionName;
    /**
     * Needed counts per batch number are BigDecimal values, so summing them with add() stays
     * exact. skuNeedCount is a double and can carry binary rounding error.
     */
    private Map<String, BigDecimal> batchNoNeedCount;
    private double skuNeedCount;
    private String ownerId;
    private String waveId;

    public String getWaveId() {
        return waveId;
    }

    public void setWaveId(String waveId) {
        this.waveId = waveId;
    }

    public String getOldPositionName() {
        return oldPositionName;
    }

    public void setOldPositionName(String oldPositionName) {
        this.oldPositionName = oldPositionName;
    }

    public String getOldPositionId() {
        return oldPositionId;
    }

    public void setOldPositionId(String oldPositionId) {
        this.oldPositionId = oldPositionId;
    }

    public String getNewPositionName() {
        return newPositionName;
    }

    public void setNewPositionName(String newPositionName) {
        this.newPositionName = newPositionName;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public Map<String, BigDecimal> getBatchNoNeedCount() {
        return batchNoNeedCount;
    }

    public void setBatchNoNeedCount(Map<String, BigDecimal> batchNoNeedCount) {
        this.batchNoNeedCount = batchNoNeedCount;
    }

    public double getSkuNeedCount() {
        return skuNeedCount;
    }

    public void setSkuNeedCount(double skuNeedCount) {
        this.skuNeedCount = skuNeedCount;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public static class BatchGoodsBean {

        /**
         * The setter stores into NeedCount without this. because its parameter needCount differs
         * only in case, and Java treats that as a different name.
         */
        private double NeedCount;
        private String batchNo;

        public String getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }

        public double getNeedCount() {
            return NeedCount;
        }

        public void setNeedCount(double needCount) {
            NeedCount = needCount;
        }
    }
}
