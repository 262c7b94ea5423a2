/*
 * Carries the details of an out-of-store problem. On top of the approval-flow fields it inherits,
 * it can hold the affected order pack, a refund record, a first-assign message, lack-of-stock
 * results and expired order numbers. Any of these may be null, since the class only stores and
 * returns them.
 */
package jky.df.pda.goodslocation.bean;

import df.jky.pda.common.bean.ApprovalFlowBean;
import df.jky.pda.common.bean.ExpireOrderNoBean;
import df.jky.pda.common.bean.LackStockResult;
import df.jky.pda.common.bean.RefundOrderBean;

import java.util.List;

public class OutStoreErrorBean extends ApprovalFlowBean {

    private OrderPackBean orderPack;
    private RefundOrderBean tradeRefundDTO;
    private String firstAssignMsg;
    private List<LackStockResult> lackStockResult;
    /**
     * Elements are the nested ExpireOrderBean type of ExpireOrderNoBean.
     */
    private List<ExpireOrderNoBean.ExpireOrderBean> expireOrderNos;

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

    /**
     * Returns the stored list itself, so changes made through it reach this bean.
     */
    public List<LackStockResult> getLackStockResult() {
        return lackStockResult;
    }

    public void setLackStockResult(List<LackStockResult> lackStockResult) {
        this.lackStockResult = lackStockResult;
    }

    public List<ExpireOrderNoBean.ExpireOrderBean> getExpireOrderNos() {
        return expireOrderNos;
    }

    public void setExpireOrderNos(List<ExpireOrderNoBean.ExpireOrderBean> expireOrderNos) {
        this.expireOrderNos = expireOrderNos;
    }

    /**
     * Pack data for the order concerned: order and pack numbers, pack id, logistic id and number,
     * and an inspected flag.
     */
    public static class OrderPackBean {


        private String orderNo;
        private String packId;
        private String packNo;
        private String logisticId;
        private String logisticNo;
        private boolean hasInspected;

        /**
         * Getter takes the "is" prefix on top of the boolean field name hasInspected.
         */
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
