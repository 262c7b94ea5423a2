/*
 * Groups what a register submission carries: a list of per-register entries and a map from a
 * String key to lists of Strings. The getters return the stored list and map themselves, so
 * changes a caller makes through them show up in the bean.
 */
package com.example.distribution.bean;

import java.util.List;
import java.util.Map;

public class RegisterSubmitBean {

    private List<RegisterExcpMsgBean> perfRegisterExcpMsgList;
    private Map<String, List<String>> firstAssignMap;

    public Map<String, List<String>> getFirstAssignMap() {
        return firstAssignMap;
    }

    public void setFirstAssignMap(Map<String, List<String>> firstAssignMap) {
        this.firstAssignMap = firstAssignMap;
    }

    public List<RegisterExcpMsgBean> getPerfRegisterExcpMsgList() {
        return perfRegisterExcpMsgList;
    }

    public void setPerfRegisterExcpMsgList(List<RegisterExcpMsgBean> perfRegisterExcpMsgList) {
        this.perfRegisterExcpMsgList = perfRegisterExcpMsgList;
    }

    /**
     * This is a static nested class, so entries can be created without an outer
     * RegisterSubmitBean. Each entry pairs a register number with an integer excpMsg and an
     * untyped order id.
     */
    public static class RegisterExcpMsgBean {

        private int excpMsg;
        private String registerNo;
        /**
         * orderId is declared as Object, so it can hold any value type, and readers must check or
         * cast it before use.
         */
        private Object orderId;

        public int getExcpMsg() {
            return excpMsg;
        }

        public void setExcpMsg(int excpMsg) {
            this.excpMsg = excpMsg;
        }

        public String getRegisterNo() {
            return registerNo;
        }

        public void setRegisterNo(String registerNo) {
            this.registerNo = registerNo;
        }

        public Object getOrderId() {
            return orderId;
        }

        public void setOrderId(Object orderId) {
            this.orderId = orderId;
        }
    }
}
