/*
 * Carries the result of confirming a weigh registration. On top of what ApprovalFlowBean provides,
 * it holds lists for the finished order numbers, error messages, refund orders found among the
 * submitted orders, stock-shortage check results and expired-order check results. Each list is a
 * plain field with a getter and setter and no default, so any list the response leaves unset reads
 * back as null rather than empty.
 */
package com.example.distribution.weighregister.bean;

import df.jky.pda.common.bean.ApprovalFlowBean;
import df.jky.pda.common.bean.ExpireOrderNoBean;
import df.jky.pda.common.bean.LackStockResult;
import df.jky.pda.common.bean.RefundOrderBean;

import java.util.List;

/**
 * 称重登记确认时返回的数据
 */

public class ConfirmWeighBean extends ApprovalFlowBean {
    /**
     * 称重完成的单号
     */
    private List<Object> weighingList;
    /**
     * 错误提醒语
     */
    private List<String> errorMsg;
    /**
     * 提交称重完成单号，如果存在退货单会在这里返回
     */
    private List<RefundOrderBean> tradeRefundList;
    /**
     * 称重完成时，缺货检测返回数据
     */
    private List<LackStockResult> lackStockResult;
    /**
     * 失效订单检测
     */
    private List<ExpireOrderNoBean.ExpireOrderBean> expireOrderNos;

    /**
     * Elements are typed as Object, so callers must cast or inspect each item themselves; nothing
     * in this class fixes their shape.
     */
    public List<Object> getWeighingList() {
        return weighingList;
    }

    public void setWeighingList(List<Object> weighingList) {
        this.weighingList = weighingList;
    }

    public List<String> getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(List<String> errorMsg) {
        this.errorMsg = errorMsg;
    }

    public List<RefundOrderBean> getTradeRefundList() {
        return tradeRefundList;
    }

    public void setTradeRefundList(List<RefundOrderBean> tradeRefundList) {
        this.tradeRefundList = tradeRefundList;
    }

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
}
