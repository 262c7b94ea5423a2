/*
 * Holds the reply to a package commit: which packer each order was first assigned to, per-order
 * packer entries, and lists of refund, stock-shortage and expired-order results, on top of
 * whatever ApprovalFlowBean carries.
 */
package com.example.distribution.packageregister.bean;

import df.jky.pda.common.bean.ApprovalFlowBean;
import df.jky.pda.common.bean.ExpireOrderNoBean;
import df.jky.pda.common.bean.LackStockResult;
import df.jky.pda.common.bean.RefundOrderBean;

import java.util.List;
import java.util.Map;

public class PackageCommitResultBean extends ApprovalFlowBean {


    /**
     * Map<打包员ID, List<订单号>> 打包时候最近一次执行过打印操作者,就是称重者
     */
    private Map<String, List<String>> firstAssignMap;


    /**
     * {@link CommitPackageOrderDetailsBean}
     */
    private List<CommitPackageOrderDetailsBean> packageRegDTOList;

    /**
     * tradeRefundList : [{"orderId":"2","refundType":1}]
     */

    private List<RefundOrderBean> tradeRefundList;
    /**
     * Stock-shortage results; like the other lists here, it stays null until set.
     */
    private List<LackStockResult> lackStockResult;

    /**
     * Uses the nested ExpireOrderBean type of ExpireOrderNoBean rather than ExpireOrderNoBean
     * itself.
     */
    private List<ExpireOrderNoBean.ExpireOrderBean> expireOrderNos;


    public Map<String, List<String>> getFirstAssignMap() {
        return firstAssignMap;
    }

    public void setFirstAssignMap(Map<String, List<String>> firstAssignMap) {
        this.firstAssignMap = firstAssignMap;
    }

    /**
     * Entries follow CommitPackageOrderDetailsBean equality, matching only on a non-null orderId
     * with an equal packerId.
     */
    public List<CommitPackageOrderDetailsBean> getPackageRegDTOList() {
        return packageRegDTOList;
    }

    public void setPackageRegDTOList(List<CommitPackageOrderDetailsBean> packageRegDTOList) {
        this.packageRegDTOList = packageRegDTOList;
    }

    /**
     * Returns the field reference itself; a null return means no refund list was set.
     */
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
