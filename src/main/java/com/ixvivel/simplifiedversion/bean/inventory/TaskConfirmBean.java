/*
 * Groups per-row count results under one task id. Each TasksGoodsBean pairs a batch number and sku
 * id with certified and defective totals, a box-id set and a remark. detailList and each boxIdList
 * start empty rather than null, so callers can add to them at once.
 */
package com.ixvivel.simplifiedversion.bean.inventory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TaskConfirmBean {

    /**
     * taskId : 41
     * detailList : [{"batchNo":"0001","skuId":"41","certifiedPdAmount":10,"defectivePdAmount":10}]
     */

    private String taskId;
    /**
     * The getter hands back this live list, so adding to getDetailList() fills the bean.
     * setDetailList replaces it and may set it to null.
     */
    private List<TasksGoodsBean> detailList = new ArrayList<>();

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public List<TasksGoodsBean> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<TasksGoodsBean> detailList) {
        this.detailList = detailList;
    }

    public static class TasksGoodsBean {
        private String batchNo;
        private String skuId;
        /**
         * Both totals are boxed Double, so an unset total stays null rather than 0. Unboxing a
         * null into a double throws NullPointerException.
         */
        private Double certifiedPdAmount; //合格总量
        private Double defectivePdAmount; //不良总量
        /**
         * HashSet, so a box id added twice is kept once and order is not kept.
         */
        private Set<String> boxIdList = new HashSet<>();
        private String detailRemark;

        public String getDetailRemark() {
            return detailRemark;
        }

        public void setDetailRemark(String detailRemark) {
            this.detailRemark = detailRemark;
        }

        public Set<String> getBoxIdList() {
            return boxIdList;
        }

        public void setBoxIdList(Set<String> boxIdList) {
            this.boxIdList = boxIdList;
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

        public Double getCertifiedPdAmount() {
            return certifiedPdAmount;
        }

        public void setCertifiedPdAmount(Double certifiedPdAmount) {
            this.certifiedPdAmount = certifiedPdAmount;
        }

        public Double getDefectivePdAmount() {
            return defectivePdAmount;
        }

        public void setDefectivePdAmount(Double defectivePdAmount) {
            this.defectivePdAmount = defectivePdAmount;
        }
    }
}
