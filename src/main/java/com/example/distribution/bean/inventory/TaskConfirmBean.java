/*
 * Holds the payload that confirms a task: the task id plus one TasksGoodsBean per line, each
 * carrying its ids, counted quantity, remark, box ids and two lists of serial-number beans.
 */
package com.example.distribution.bean.inventory;

import df.jky.pda.common.bean.SerialAndSerial2Bean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TaskConfirmBean {
    private String taskId;
    /**
     * Starts empty so details can be added through the getter without setting a list first;
     * setDetailList replaces it with the caller's list, null included.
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
        private int id;
        /**
         * Boxed Long, so unlike the int id it stays null until set.
         */
        private Long detailId;
        private double pdAmount;
        /**
         * Starts as an empty set, and getBoxIdList returns this live set, so ids added through the
         * getter are kept, unlike the copying getter in OldInventoryUpdateBean.
         */
        private Set<String> boxIdList = new HashSet<>();
        /**
         * Neither serial list has a default, and both getters return the field as stored, so
         * callers get null until a list is set.
         */
        private List<SerialAndSerial2Bean> snList;
        private String detailRemark;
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
            return boxIdList;
        }

        public void setBoxIdList(Set<String> boxIdList) {
            this.boxIdList = boxIdList;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Long getDetailId() {
            return detailId;
        }

        public void setDetailId(Long detailId) {
            this.detailId = detailId;
        }

        public double getPdAmount() {
            return pdAmount;
        }

        public void setPdAmount(double pdAmount) {
            this.pdAmount = pdAmount;
        }

        public List<SerialAndSerial2Bean> getSnList() {
            return snList;
        }

        public void setSnList(List<SerialAndSerial2Bean> snList) {
            this.snList = snList;
        }
    }
}
