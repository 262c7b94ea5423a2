/*
 * Holds one shelving order as shown in a list: owner, creation time, linked receipt, status and
 * inbound type (each as a code and a display string), shelved, pending and total counts, provider,
 * bound position, and a received total. Every member is a direct field accessor, and no count is
 * computed from another.
 */
package com.example.distribution.bean.shelf;

/**
 * 上架单列表详情 实体
 */
public class ShelfOrderBean {
    private String ownerId;
    private String ownerName;//货主名称

    /**
     * Kept as a String, unlike the long creation time in ShelfSearchPositionBean, so no date
     * parsing happens here.
     */
    private String gmtCreate;
    private String receiveId;
    private String receiveNo;
    /**
     * The int status and its display string are set separately, and nothing here keeps them in
     * step. The same holds for inType and inTypeString.
     */
    private int onshelfStatus;//上架单状态
    private String onshelfStatusString;
    private int inType;//入库类型
    private String inTypeString;//入库类型
    /**
     * shelved, shelving and total are stored exactly as given. The class does not require shelved
     * plus shelving to equal total.
     */
    private double shelved;//已上架商品数
    private double shelving;//待上架商品数
    private double total;//申请商品数
    private String providerCode;//供应商编码
    private String providerName;//供应商名称

    //货位
    private String positionsId;//绑定货位
    private String positionsName;//绑定货位名称

    /**
     * 实收总品数(按申请单上架)
     */
    private double bOnshelfAmount;

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public String getPositionsName() {
        return positionsName;
    }

    public void setPositionsName(String positionsName) {
        this.positionsName = positionsName;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public String getReceiveNo() {
        return receiveNo;
    }

    public void setReceiveNo(String receiveNo) {
        this.receiveNo = receiveNo;
    }

    public int getOnshelfStatus() {
        return onshelfStatus;
    }

    public void setOnshelfStatus(int onshelfStatus) {
        this.onshelfStatus = onshelfStatus;
    }

    public String getOnshelfStatusString() {
        return onshelfStatusString;
    }

    public void setOnshelfStatusString(String onshelfStatusString) {
        this.onshelfStatusString = onshelfStatusString;
    }

    public int getInType() {
        return inType;
    }

    public void setInType(int inType) {
        this.inType = inType;
    }

    public String getInTypeString() {
        return inTypeString;
    }

    public void setInTypeString(String inTypeString) {
        this.inTypeString = inTypeString;
    }

    public double getShelved() {
        return shelved;
    }

    public void setShelved(double shelved) {
        this.shelved = shelved;
    }

    public double getShelving() {
        return shelving;
    }

    public void setShelving(double shelving) {
        this.shelving = shelving;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public double getbOnshelfAmount() {
        return bOnshelfAmount;
    }

    public void setbOnshelfAmount(double bOnshelfAmount) {
        this.bOnshelfAmount = bOnshelfAmount;
    }
}
