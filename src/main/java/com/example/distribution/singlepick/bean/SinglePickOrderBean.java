/*
 * Read-only snapshot of an order loaded for picking: every field has a getter and none has a
 * setter. Header values such as ids, logistics, wave and memos sit beside two lists, the pick
 * lines and the gift goods. The list getters return the stored lists themselves, so edits made
 * through them change this object.
 */
package com.example.distribution.singlepick.bean;

import java.util.List;

/**
 * An order (or pack) loaded for picking by order: its header and the goods lines to pick.
 * orderStatus 1 = waiting for distribution; isPositonStock 1 = exact-location warehouse.
 */
public class SinglePickOrderBean {
    /**
     * All ids, including ownerId and warehouseId, are kept as strings.
     */
    private String orderId;
    private String orderNo;
    private String erporderNo;
    private String packId;
    private String ownerId;
    private String warehouseId;
    private String warehouseName;
    private String shopId;
    private String logisticId;
    private String logisticNo;
    private String waveNo;
    private String flagIds;
    private String gatherPosition;
    /**
     * Numeric fields are primitive ints, so any that were not loaded read as 0.
     */
    private int boxAmount;
    private int orderStatus;
    private String orderStatusString;
    private int isPrepose;
    /**
     * Spelled Positon in both the field and its getter, getIsPositonStock.
     */
    private int isPositonStock;
    private String buyerMemo;
    private String sellerMemo;
    /**
     * The list fields have no initializer, so each is null unless a value was loaded; check before
     * iterating.
     */
    private List<String> appendMemoList;
    /**
     * Pick lines of the order, one PdaSinglePickBean each.
     */
    private List<PdaSinglePickBean> pdaSinglePickDTOS;
    /**
     * Gift goods entries of the order, as GiftCountBean.
     */
    private List<GiftCountBean> giftGoodsList;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getErporderNo() {
        return erporderNo;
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

    public String getWarehouseName() {
        return warehouseName;
    }

    public String getShopId() {
        return shopId;
    }

    public String getLogisticId() {
        return logisticId;
    }

    public String getLogisticNo() {
        return logisticNo;
    }

    public String getWaveNo() {
        return waveNo;
    }

    public String getFlagIds() {
        return flagIds;
    }

    public String getGatherPosition() {
        return gatherPosition;
    }

    public int getBoxAmount() {
        return boxAmount;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getOrderStatusString() {
        return orderStatusString;
    }

    public int getIsPrepose() {
        return isPrepose;
    }

    public int getIsPositonStock() {
        return isPositonStock;
    }

    public String getBuyerMemo() {
        return buyerMemo;
    }

    public String getSellerMemo() {
        return sellerMemo;
    }

    public List<String> getAppendMemoList() {
        return appendMemoList;
    }

    public List<PdaSinglePickBean> getPdaSinglePickDTOS() {
        return pdaSinglePickDTOS;
    }

    public List<GiftCountBean> getGiftGoodsList() {
        return giftGoodsList;
    }
}
