package com.example.distribution.buildwave.bean;

import java.util.List;
import java.util.Objects;

/**
 * A delivery order found by its number to build a wave by orders. Equal when the order ids are,
 * so an order scanned twice is rejected; "open" is the expanded state of its row.
 */
public class OrderInfoBean {
    private String orderId;
    private String orderNo;
    private String shopName;
    private String buyerNick;
    private String phone;
    private List<GoodsDetailBean> goodsDTOList;
    private boolean open;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getShopName() {
        return shopName;
    }

    public String getBuyerNick() {
        return buyerNick;
    }

    public String getPhone() {
        return phone;
    }

    public List<GoodsDetailBean> getGoodsDTOList() {
        return goodsDTOList;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OrderInfoBean)) {
            return false;
        }
        return Objects.equals(orderId, ((OrderInfoBean) o).orderId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(orderId);
    }
}
