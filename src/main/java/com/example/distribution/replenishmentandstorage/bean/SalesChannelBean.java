/*
 * Carries a single distributor id for a sales channel, read and written through one getter and
 * setter with no checks.
 */
package com.example.distribution.replenishmentandstorage.bean;

public class SalesChannelBean {

    private String distributorId;

    public String getDistributorId() {
        return distributorId;
    }

    public void setDistributorId(String distributorId) {
        this.distributorId = distributorId;
    }
}
