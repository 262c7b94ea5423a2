/*
 * Groups data under a printBatch: lists of order ids and row numbers, a queryType code, a
 * hasAbnormal flag, and a list of BatchPositionListBean entries. Each entry names a position with
 * its orderPos, needPick and pickCount. Everything is plain fields, with no checks and no derived
 * values.
 */
package com.example.distribution.bean.summarysheet;

import java.util.List;

public class SummarySheetPositionBean {

    private String printBatch;//打印批次号
    /**
     * orderIdList, rowNoList and batchPositionList start null, and their setters store the
     * caller's list reference itself, so shared lists stay shared.
     */
    private List<String> orderIdList;
    private List<String> rowNoList;
    /**
     * queryType is an Integer, so it can be null, and unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer queryType;
    private List<BatchPositionListBean> batchPositionList;
    private boolean hasAbnormal;

    public String getPrintBatch() {
        return printBatch;
    }

    public void setPrintBatch(String printBatch) {
        this.printBatch = printBatch;
    }

    /**
     * Because the getter is named isHasAbnormal, JavaBeans introspection reports the property as
     * hasAbnormal.
     */
    public boolean isHasAbnormal() {
        return hasAbnormal;
    }

    public void setHasAbnormal(boolean hasAbnormal) {
        this.hasAbnormal = hasAbnormal;
    }

    public List<String> getOrderIdList() {
        return orderIdList;
    }

    public void setOrderIdList(List<String> orderIdList) {
        this.orderIdList = orderIdList;
    }

    public List<String> getRowNoList() {
        return rowNoList;
    }

    public void setRowNoList(List<String> rowNoList) {
        this.rowNoList = rowNoList;
    }

    public List<BatchPositionListBean> getBatchPositionList() {
        return batchPositionList;
    }

    public void setBatchPositionList(List<BatchPositionListBean> batchPositionList) {
        this.batchPositionList = batchPositionList;
    }

    public Integer getQueryType() {
        return queryType;
    }

    public void setQueryType(Integer queryType) {
        this.queryType = queryType;
    }

    public static class BatchPositionListBean {

        private String positionsName;
        private String positionsId;
        /**
         * orderPos is a primitive int, so an entry that was never set reads 0, and nothing here
         * sorts entries by it.
         */
        private int orderPos;
        private double needPick;
        private double pickCount;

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

        public int getOrderPos() {
            return orderPos;
        }

        public void setOrderPos(int orderPos) {
            this.orderPos = orderPos;
        }

        public double getNeedPick() {
            return needPick;
        }

        public void setNeedPick(double needPick) {
            this.needPick = needPick;
        }

        public double getPickCount() {
            return pickCount;
        }

        public void setPickCount(double pickCount) {
            this.pickCount = pickCount;
        }
    }
}
