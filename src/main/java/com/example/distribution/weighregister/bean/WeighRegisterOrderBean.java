package com.example.distribution.weighregister.bean;

import df.jky.pda.common.bean.CancelOrderBean;
import java.util.List;
import jky.df.pda.goodslocation.bean.AddrAndLogsticBean;

/**
 * What a scanned number found to weigh: its orders, where they go (for postage), the estimates,
 * reminders (cancelled orders) and changed addresses/logistics. billType tells what was scanned.
 */
public class WeighRegisterOrderBean {
    private String orderId;
    private List<String> orderIdList;
    private String ownerId;
    private String warehouseId;
    private String packerId;
    private int billType;
    private String billTypeMsg;
    private String typeText;
    private String logisticId;
    private String logisticName;
    private String country;
    private String province;
    private String city;
    private String district;
    private String street;
    private double estimateVolume;
    private double packMaterialVolume;
    private double estimateWeight;  // estimate of the orders' goods
    private double estimateLogisticWeight;  // estimate of everything under the scanned logistic number
    private List<CancelOrderBean> reminds;
    private List<OrderInfo> orderList;
    private List<AddrAndLogsticBean> orderInfoUpdateResponseList;

    public String getOrderId() {
        return orderId;
    }

    public List<String> getOrderIdList() {
        return orderIdList;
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

    public int getBillType() {
        return billType;
    }

    public String getBillTypeMsg() {
        return billTypeMsg;
    }

    public String getTypeText() {
        return typeText;
    }

    public String getLogisticId() {
        return logisticId;
    }

    public String getLogisticName() {
        return logisticName;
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

    public List<CancelOrderBean> getReminds() {
        return reminds;
    }

    public List<OrderInfo> getOrderList() {
        return orderList;
    }

    public List<AddrAndLogsticBean> getOrderInfoUpdateResponseList() {
        return orderInfoUpdateResponseList;
    }

    /**
     * The estimated weight: of the whole logistic number when it was scanned as such, else of the
     * orders.
     */
    public double getEstimateWeight(boolean isEstimateLogistic) {
        return isEstimateLogistic ? estimateLogisticWeight : estimateWeight;
    }

    /**
     * One order under the scanned number.
     */
    public static class OrderInfo {
        private String logisticNo;

        public String getLogisticNo() {
            return logisticNo;
        }
    }
}
