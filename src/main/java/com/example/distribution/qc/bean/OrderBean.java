/*
 * Carries one receive order for the inspection order list: its number, inbound type and status
 * text, supplier, amounts and creation time as delivered. Fields have no @SerializedName, so each
 * Java field name is also its data key. Only getQcStatus substitutes a value for a missing field;
 * every other getter returns what is stored, null included.
 */
package com.example.distribution.qc.bean;

public class OrderBean {

    private String type;

    private Long receiveId;
    private String receiveNo;
    private String inTypeMsg;
    private String providerName;
    /**
     * Named with a lowercase prefix, so its accessors read getbQcAmount and setbQcAmount.
     */
    private Double bQcAmount;
    private Double goodsAmount;
    private Integer qcStatus;
    private String qcStatusMsg;
    /**
     * Held as the raw text received; no date parsing happens here.
     */
    private String gmtCreate;

    private String ownerId;

    public Long getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(Long receiveId) {
        this.receiveId = receiveId;
    }

    public String getReceiveNo() {
        return receiveNo;
    }

    public void setReceiveNo(String receiveNo) {
        this.receiveNo = receiveNo;
    }

    public String getInTypeMsg() {
        return inTypeMsg;
    }

    public void setInTypeMsg(String inTypeMsg) {
        this.inTypeMsg = inTypeMsg;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public Double getbQcAmount() {
        return bQcAmount;
    }

    public void setbQcAmount(Double bQcAmount) {
        this.bQcAmount = bQcAmount;
    }

    public Double getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(Double goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    /**
     * Returns -1 in place of a missing status so callers get a plain int; any stored value, 0
     * included, passes through unchanged.
     */
    public int getQcStatus() {
        return qcStatus == null ? -1 : qcStatus;
    }

    public void setQcStatus(Integer qcStatus) {
        this.qcStatus = qcStatus;
    }

    public String getQcStatusMsg() {
        return qcStatusMsg;
    }

    public void setQcStatusMsg(String qcStatusMsg) {
        this.qcStatusMsg = qcStatusMsg;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
