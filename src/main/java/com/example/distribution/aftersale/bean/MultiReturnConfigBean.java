/*
 * Holds the options for one return: context id, memo, reason, owner id, and two flags for
 * returning all goods and for summary return. It is a mutable holder with no checks in its
 * setters, so strings stay null and flags stay false until set.
 */
package com.example.distribution.aftersale.bean;

public class MultiReturnConfigBean {
    private String contextId;       //上下文id
    private String memo;            //备注
    private String returnReason;    //退拒原因
    private String ownerId;         //货主id
    /**
     * Primitive booleans, so an unset flag reads as false, never null, through its is-getter.
     */
    private boolean allGoodsReturn; //是否全部退货
    private boolean summaryReturn;  //是否汇总退货


    public String getContextId() {
        return contextId;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getReturnReason() {
        return returnReason;
    }

    public void setReturnReason(String returnReason) {
        this.returnReason = returnReason;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public boolean isAllGoodsReturn() {
        return allGoodsReturn;
    }

    public void setAllGoodsReturn(boolean allGoodsReturn) {
        this.allGoodsReturn = allGoodsReturn;
    }

    public boolean isSummaryReturn() {
        return summaryReturn;
    }

    public void setSummaryReturn(boolean summaryReturn) {
        this.summaryReturn = summaryReturn;
    }
}
