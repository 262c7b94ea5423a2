/*
 * Holds the display fields of one order: its number, logistics number and company, owner,
 * warehouse, shop, buyer, phone and address, all of them Strings.
 */
package com.example.distribution.bean;

public class OrderBean {
    private String orderNo;
    private String logisticNo;
    private String ownerName;
    private String warehouseName;
    private String logisticName;
    private String shopName;
    private String buyerName;
    private String phone;
    private String address;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getLogisticNo() {
        return logisticNo;
    }

    public void setLogisticNo(String logisticNo) {
        this.logisticNo = logisticNo;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public String getLogisticName() {
        return logisticName;
    }

    public void setLogisticName(String logisticName) {
        this.logisticName = logisticName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Leaves every field null, for code that fills the bean through its setters.
     */
    public OrderBean() {
    }
    
    /**
     * The parameter order differs from the field order: orderNo, warehouseName, ownerName,
     * shopName, logisticName, logisticNo, buyerName, phone, address. All of them are Strings, so
     * swapped arguments still compile and only show up as wrong values. For example, passing a
     * logistics number third stores it as ownerName.
     */
    public OrderBean(String orderNo, String warehouseName, String ownerName, String shopName, String logisticName,
                     String logisticNo, String buyerName, String phone, String address) {
        this.orderNo = orderNo;
        this.warehouseName = warehouseName;
        this.ownerName = ownerName;
        this.shopName = shopName;
        this.logisticName = logisticName;
        this.logisticNo = logisticNo;
        this.buyerName = buyerName;
        this.phone = phone;
        this.address = address;
    }
}
