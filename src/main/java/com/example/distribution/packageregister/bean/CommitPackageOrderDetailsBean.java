/*
 * Pairs an order with its packer, and treats two entries as the same only when both fields match
 * and orderId is set.
 */
package com.example.distribution.packageregister.bean;

import java.util.Arrays;
import java.util.Objects;

public class CommitPackageOrderDetailsBean {

    private String orderId;

    private String packerId;


    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPackerId() {
        return packerId;
    }

    public void setPackerId(String packerId) {
        this.packerId = packerId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CommitPackageOrderDetailsBean that = (CommitPackageOrderDetailsBean) o;

        // packerIds must be equal, both possibly null; a null orderId never matches.
        return orderId != null && orderId.equals(that.orderId)
                && Objects.equals(packerId, that.packerId);
    }

    @Override
    public int hashCode() {
        // Hashes orderId alone, which stays consistent with equals because matching entries share
        // it; a null orderId hashes to 31.
        return Arrays.hashCode(new Object[]{orderId});
    }
}
