/*
 * Holds serial-number data for one SKU at one location and batch, in two lists. snList holds
 * nested DataBean entries, each with a serial, a stock status string and an int status. newSnList
 * holds shared SerialAndSerial2Bean entries.
 */
package com.example.distribution.bean;

import df.jky.pda.common.bean.SerialAndSerial2Bean;
import java.util.List;

public class GoodsSnBean {
    private String positionId;
    private String skuBarcode;
    /**
     * snList and newSnList are separate and both start null; filling one does not fill the other.
     */
    private List<DataBean> snList;
    private String skuId;
    private String batchNo;
    private List<SerialAndSerial2Bean> newSnList;

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getSkuBarcode() {
        return skuBarcode;
    }

    public void setSkuBarcode(String skuBarcode) {
        this.skuBarcode = skuBarcode;
    }

    public List<DataBean> getSnList() {
        return snList;
    }

    public void setSnList(List<DataBean> snList) {
        this.snList = snList;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public List<SerialAndSerial2Bean> getNewSnList() {
        return newSnList;
    }

    public void setNewSnList(List<SerialAndSerial2Bean> newSnList) {
        this.newSnList = newSnList;
    }

    /**
     * One serial with its stock status. IsGoodsSnBean has the same status and stockStatus pair,
     * but the two types are unrelated.
     */
    public static class DataBean {
        private String sn;
        private String stockStatus;
        /**
         * status is an int that reads 0 when never set.
         */
        private int status;

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getStockStatus() {
            return stockStatus;
        }

        public void setStockStatus(String stockStatus) {
            this.stockStatus = stockStatus;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

    }
}
