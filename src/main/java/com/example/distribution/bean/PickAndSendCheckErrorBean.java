/*
 * Groups a package record, a refund order, a message, stock-shortage entries and near-expiry
 * orders on top of the fields ApprovalFlowBean supplies. Each part is independent and stays null
 * until set, so readers check each one before use. No method here combines or validates them.
 */
package com.example.distribution.bean;

import df.jky.pda.common.bean.ApprovalFlowBean;
import df.jky.pda.common.bean.ExpireOrderNoBean;
import df.jky.pda.common.bean.LackStockResult;
import df.jky.pda.common.bean.RefundOrderBean;

import java.util.List;

/**
 * 拣货及配送扫描发货异常实体类。
 */

public class PickAndSendCheckErrorBean extends ApprovalFlowBean {

    /**
     * Package and order identifiers, held in the nested OrderPackBean below.
     */
    private OrderPackBean orderPack;
    private RefundOrderBean tradeRefundDTO;
    /**
     * Plain message text, stored without any parsing.
     */
    private String firstAssignMsg;
    private List<LackStockResult> lackStockResult;//拣货缺货信息

    private List<ExpireOrderNoBean.ExpireOrderBean> expireOrderNos;//近效期订单列表

    public OrderPackBean getOrderPack() {
        return orderPack;
    }

    public void setOrderPack(OrderPackBean orderPack) {
        this.orderPack = orderPack;
    }

    public RefundOrderBean getTradeRefundDTO() {
        return tradeRefundDTO;
    }

    public void setTradeRefundDTO(RefundOrderBean tradeRefundDTO) {
        this.tradeRefundDTO = tradeRefundDTO;
    }

    public String getFirstAssignMsg() {
        return firstAssignMsg;
    }

    public void setFirstAssignMsg(String firstAssignMsg) {
        this.firstAssignMsg = firstAssignMsg;
    }

    public List<LackStockResult> getLackStockResult() {
        return lackStockResult;
    }

    public void setLackStockResult(List<LackStockResult> lackStockResult) {
        this.lackStockResult = lackStockResult;
    }

    /**
     * Returns the stored list itself, so edits through it change this bean.
     */
    public List<ExpireOrderNoBean.ExpireOrderBean> getExpireOrderNos() {
        return expireOrderNos;
    }

    public void setExpireOrderNos(List<ExpireOrderNoBean.ExpireOrderBean> expireOrderNos) {
        this.expireOrderNos = expireOrderNos;
    }

    /**
     * Identifiers for one package, its order and its logistics, each kept as both an id and a
     * number-style value with no link enforced between them.
     */
    public static class OrderPackBean {

        /**
         * Primitive boolean, so an unset value reads as false; the accessor is named
         * isHasInspected after the field.
         */
        private boolean hasInspected;
        /**
         * Plural text field kept beside the single orderNo; nothing here splits it or keeps the
         * two in step.
         */
        private String orderNos;
        private String packId;
        private String packNo;
        private String orderId;
        private String orderNo;
        /**
         * Set independently of packId and orderId, so any pairing is up to the caller.
         */
        private String logisticId;
        private String logisticNo;



        public boolean isHasInspected() {
            return hasInspected;
        }

        public void setHasInspected(boolean hasInspected) {
            this.hasInspected = hasInspected;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getOrderNos() {
            return orderNos;
        }

        public void setOrderNos(String orderNos) {
            this.orderNos = orderNos;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getPackId() {
            return packId;
        }

        public void setPackId(String packId) {
            this.packId = packId;
        }

        public String getPackNo() {
            return packNo;
        }

        public void setPackNo(String packNo) {
            this.packNo = packNo;
        }

        public String getLogisticId() {
            return logisticId;
        }

        public void setLogisticId(String logisticId) {
            this.logisticId = logisticId;
        }

        public String getLogisticNo() {
            return logisticNo;
        }

        public void setLogisticNo(String logisticNo) {
            this.logisticNo = logisticNo;
        }
    }


}
