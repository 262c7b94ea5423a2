package com.example.distribution.packageregister.bean;

/**
 * One order found by a scanned number to register its package: where it goes (for postage), its
 * logistics and the estimates.
 */
public class PackageOrderDetailsBean {
    private String orderId;
    private String ownerId;
    private String warehouseId;
    private String packerId;
    private String logisticId;
    private String logisticName;
    private String logisticNo;
    private String country;
    private String province;
    private String city;
    private String district;
    private String street;
    private double estimateVolume;
    private double packMaterialVolume;
    private double estimateWeight;  // estimate of the order's goods
    private double estimateLogisticWeight;  // estimate of everything under the scanned logistic number

    public String getOrderId() {
        return orderId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public String getPackerId() {
        return packerId;
    }

    public String getLogisticId() {
        return logisticId;
    }

    public String getLogisticName() {
        return logisticName;
    }

    public String getLogisticNo() {
        return logisticNo;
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

    /**
     * The estimated weight: of the whole logistic number when it was scanned as such, else of the
     * order.
     */
    public double getEstimateWeight(boolean isEstimateLogistic) {
        return isEstimateLogistic ? estimateLogisticWeight : estimateWeight;
    }
}
