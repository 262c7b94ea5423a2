package com.example.distribution.packreweight.bean;

import java.util.List;

/**
 * What a scanned number found to re-weigh: the order (or pack), where it goes (for postage) and the
 * estimates. scanType tells what was scanned (order, pack, logistic number).
 */
public class PackReWeightOrderBean {
    private String orderId;
    private String packId;
    private String ownerId;
    private String warehouseId;
    private Integer billType;
    private int scanType;
    private String logisticId;
    private String logisticName;
    private Double actualPostage;
    private String country;
    private String province;
    private String city;
    private String district;
    private String street;
    private double estimateVolume;
    private double packMaterialVolume;
    private double estimateWeight;  // estimate of the order's goods
    private double estimateLogisticWeight;  // estimate of everything under the scanned logistic number
    private List<OrderBean> orderList;

    public String getOrderId() {
        return orderId;
    }

    public String getPackId() {
        return packId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public Integer getBillType() {
        return billType;
    }

    public int getScanType() {
        return scanType;
    }

    public String getLogisticId() {
        return logisticId;
    }

    public String getLogisticName() {
        return logisticName;
    }

    public Double getActualPostage() {
        return actualPostage;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public double getEstimateVolume() {
        return estimateVolume;
    }

    public double getPackMaterialVolume() {
        return packMaterialVolume;
    }

    public List<OrderBean> getOrderList() {
        return orderList;
    }

    /**
     * The estimated weight: of the whole logistic number when it was scanned as such, else of the
     * order.
     */
    public double getEstimateWeight(boolean isEstimateLogistic) {
        return isEstimateLogistic ? estimateLogisticWeight : estimateWeight;
    }
}
