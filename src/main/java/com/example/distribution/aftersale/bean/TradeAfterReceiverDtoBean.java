/*
 * Plain holder for a customer's id and name; both are Strings that start null and have a getter
 * and a setter each.
 */
package com.example.distribution.aftersale.bean;

public class TradeAfterReceiverDtoBean {

    private String customerId;
    private String customerName;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
}
