/*
 * Holds the result of a batch order status change: a fail count and the list of orders that
 * failed, each with its order number and error text.
 */
package com.example.distribution.util.checkweight.bean;

import java.util.List;

public class ChangeOrderStatusResultBean {
    /**
     * Boxed Integer, so getFail can return null; unboxing it without a check throws
     * NullPointerException.
     */
    private Integer fail;
    private List<ChangeOrderStatusResultBean.ErrorOrdersBean> errorOrders;

    public Integer getFail() {
        return fail;
    }

    public void setFail(Integer fail) {
        this.fail = fail;
    }

    public List<ChangeOrderStatusResultBean.ErrorOrdersBean> getErrorOrders() {
        return errorOrders;
    }

    public void setErrorOrders(List<ChangeOrderStatusResultBean.ErrorOrdersBean> errorOrders) {
        this.errorOrders = errorOrders;
    }

    /**
     * One failed order: its number and the error message.
     */
    public static class ErrorOrdersBean {
        private String orderNo;
        private String error;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }

    }
}
