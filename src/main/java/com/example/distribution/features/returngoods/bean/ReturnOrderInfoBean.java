/*
 * Describes one return order as listed on the summary page: ids of the return, order and owner,
 * the return number, an int status with its display name, the goods amount, a nullable query type,
 * and creation and modification times held as strings. Equality and hashing read only returnId, so
 * two instances with the same returnId are equal whatever their other fields hold. That lets such
 * beans act as set members and map keys that identify one return order.
 */
package com.example.distribution.features.returngoods.bean;

public class ReturnOrderInfoBean {

    /**
     * The times stay as strings; nothing here parses them.
     */
    private String gmtCreate;
    private String gmtModified;
    private double goodsAmount;
    private String orderId;
    private String ownerId;
    private String ownerName;
    /**
     * queryType is an Integer, so unlike the int fields it can be null, and unboxing a null into
     * an int throws NullPointerException.
     */
    private Integer queryType;
    private String returnId;
    private String returnNo;
    private int returnStatus;
    private String returnStatusName;

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    public double getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(double goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public Integer getQueryType() {
        return queryType;
    }

    public void setQueryType(Integer queryType) {
        this.queryType = queryType;
    }

    public String getReturnId() {
        return returnId;
    }

    public void setReturnId(String returnId) {
        // Changing returnId changes both equality and the hash, so don't change it while the bean
        // is in a HashSet or is a HashMap key.
        this.returnId = returnId;
    }

    public String getReturnNo() {
        return returnNo;
    }

    public void setReturnNo(String returnNo) {
        this.returnNo = returnNo;
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    public void setReturnStatus(int returnStatus) {
        this.returnStatus = returnStatus;
    }

    public String getReturnStatusName() {
        return returnStatusName;
    }

    public void setReturnStatusName(String returnStatusName) {
        this.returnStatusName = returnStatusName;
    }

    /** One return order is one returnId: the summary list finds a scanned order it holds already by it. */
    @Override
    public boolean equals(Object o) {
        // instanceof returns false for null; Objects.equals makes two beans whose returnId is null
        // equal to each other.
        return o instanceof ReturnOrderInfoBean && java.util.Objects.equals(returnId, ((ReturnOrderInfoBean) o).returnId);
    }

    @Override
    public int hashCode() {
        // This reads the same single field as equals, which keeps equal beans hashing alike; a
        // null returnId hashes to 0.
        return java.util.Objects.hashCode(returnId);
    }
}
