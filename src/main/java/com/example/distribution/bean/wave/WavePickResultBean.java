/*
 * Reports a pick result: an unpicked quantity held as text and a list of error entries, each
 * naming a batch, a SKU id, a position id and a message.
 */
package com.example.distribution.bean.wave;

import java.util.List;

public class WavePickResultBean {

    /**
     * Stored as a String, so any numeric use requires the caller to parse it.
     */
    private String unPickNum;
    private List<ErrorBean> pickErrorList;


    /**
     * Because this nested type is private, only code inside WavePickResultBean can name it. Other
     * code reaches its entries only through the list accessors.
     */
    private static class ErrorBean {
        private String batchNo;
        private String skuId;
        private String positionsId;
        private String errorMsg;

        public String getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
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

        public String getErrorMsg() {
            return errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }
    }

    public String getUnPickNum() {
        return unPickNum;
    }

    public void setUnPickNum(String unPickNum) {
        this.unPickNum = unPickNum;
    }

    /**
     * Returns the stored list itself, which is null until set.
     */
    public List<ErrorBean> getPickErrorList() {
        return pickErrorList;
    }

    public void setPickErrorList(List<ErrorBean> pickErrorList) {
        this.pickErrorList = pickErrorList;
    }
}
