/*
 * Adds to ApprovalFlowBean a success order count, a list of failed order rows with their error
 * text, a list of expired order entries and a message type string. The class only stores what it
 * is given, and each list stays null if it is never set.
 */
package com.example.distribution.bean.wave;

import df.jky.pda.common.bean.ApprovalFlowBean;
import df.jky.pda.common.bean.ExpireOrderNoBean;

import java.util.List;

/**
 * 描述：已完成出库（一次任务数据返回）
 */
public class SortingInspectionBean extends ApprovalFlowBean {
    /**
     * The success count is kept as a String, so any arithmetic on it needs parsing first.
     */
    private String successOrderCount;
    private List<AbnormalBean> abnormalList;
    private List<ExpireOrderNoBean.ExpireOrderBean> expireOrderNos;
    private String msgType;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getSuccessOrderCount() {
        return successOrderCount;
    }

    public void setSuccessOrderCount(String successOrderCount) {
        this.successOrderCount = successOrderCount;
    }

    public List<AbnormalBean> getAbnormalList() {
        return abnormalList;
    }

    public void setAbnormalList(List<AbnormalBean> abnormalList) {
        this.abnormalList = abnormalList;
    }

    public List<ExpireOrderNoBean.ExpireOrderBean> getExpireOrderNos() {
        return expireOrderNos;
    }

    public void setExpireOrderNos(List<ExpireOrderNoBean.ExpireOrderBean> expireOrderNos) {
        this.expireOrderNos = expireOrderNos;
    }

    public static class AbnormalBean {
        private String orderNo;
        /**
         * rowNo is a primitive int, so an AbnormalBean whose row was never set reports row 0.
         */
        private int rowNo;
        private String errorMsg;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public int getRowNo() {
            return rowNo;
        }

        public void setRowNo(int rowNo) {
            this.rowNo = rowNo;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }
    }

}
