/*
 * Holds one receiving order for the query list as plain fields with no logic. It carries the
 * supplier, handler, receipt number and id, the receiving time as text, the goods lines and a
 * selection flag.
 */
package com.example.distribution.buildwave.bean;

import java.util.List;

public class ReceiverOrderBean {

    private String providerName;//供应商

    private String handlerOperator;//经办人名称

    private String receiveNo;

    private String receiveId;

    private String receiveTime;//收货时间

    /**
     * receiveDetailList holds GoodsBean entries, the same type LinkGoodsAdapter renders. It is
     * null until set.
     */
    private List<GoodsBean> receiveDetailList;

    /**
     * isCheck is local selection state and starts as false. QueryReceiverOrderAdapter reads it
     * into each row's checkbox through the isCheck and setCheck accessors.
     */
    private boolean isCheck;

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getHandlerOperator() {
        return handlerOperator;
    }

    public void setHandlerOperator(String handlerOperator) {
        this.handlerOperator = handlerOperator;
    }

    public String getReceiveNo() {
        return receiveNo;
    }

    public void setReceiveNo(String receiveNo) {
        this.receiveNo = receiveNo;
    }

    public String getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public List<GoodsBean> getReceiveDetailList() {
        return receiveDetailList;
    }

    public void setReceiveDetailList(List<GoodsBean> receiveDetailList) {
        this.receiveDetailList = receiveDetailList;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }
}
