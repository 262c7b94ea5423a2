/*
 * Holds a location name and a goods list; goodsList is a single String, not a List, so it holds
 * whatever text is set and offers no element access.
 */
package com.example.distribution.bean.inventory;

public class InventoryCatchBean {
    private String goodsList;
    private String locationName;

    public String getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(String goodsList) {
        this.goodsList = goodsList;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

}
