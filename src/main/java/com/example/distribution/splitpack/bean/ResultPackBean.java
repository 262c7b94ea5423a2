package com.example.distribution.splitpack.bean;

/**
 * The new pack made by a split: its ids and numbers and the order it belongs to.
 */
public class ResultPackBean {
    private String packId;
    private String packNo;
    private String orderId;
    private String logisticId;
    private String logisticNo;
    private OrderBean order;

    public String getPackId() {
        return packId;
    }

    public String getPackNo() {
        return packNo;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getLogisticId() {
        return logisticId;
    }

    public String getLogisticNo() {
        return logisticNo;
    }

    public OrderBean getOrder() {
        return order;
    }

    /**
     * The order of the split pack.
     */
    public static class OrderBean {
        private String shopId;
        private String logisticName;

        public String getShopId() {
            return shopId;
        }

        public String getLogisticName() {
            return logisticName;
        }
    }
}
