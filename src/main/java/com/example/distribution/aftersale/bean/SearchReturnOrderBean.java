/*
 * Holds one after-sale return order found by a search, with its receiver details and its list of
 * returned goods lines (TradeAfterGoodsDtoArrBean). Apart from two accessors, every method reads
 * or writes a single field with no checks, so values come back exactly as they were set, nulls
 * included. getTradeAfterReceiverDto never returns null. getName, required by IHeadPopup, exposes
 * the after-sale number as the item's display name. The isCheck flag sits beside the order data so
 * a caller can mark orders as selected on the same object.
 */
package com.example.distribution.aftersale.bean;

import df.jky.pda.common.bean.IHeadPopup;

import java.util.List;

/**
 * Implements IHeadPopup only through getName; all other members are plain state, and setters can
 * be called in any order.
 */
public class SearchReturnOrderBean implements IHeadPopup {

    /**
     * Selection state, not order data; it is false until setCheck is called. Because the accessors
     * are named isCheck/setCheck, JavaBeans conventions see the property as "check", not
     * "isCheck".
     */
    private boolean isCheck;

    /**
     * goodsCount is a String, so any arithmetic on it needs parsing by the caller, and a null or
     * non-numeric value reaches that caller unchanged.
     */
    private String goodsCount;
    private String sendTime;
    private String stockOutNo;
    private String tradeNo;
    private String mainPostid;
    private String reasonDesc;
    /**
     * May stay null; only its getter substitutes an empty object, so read it through
     * getTradeAfterReceiverDto rather than the field.
     */
    private TradeAfterReceiverDtoBean tradeAfterReceiverDto;
    /**
     * Goods lines of this order; unlike the receiver, a null list is returned as null, so callers
     * iterating it must check first.
     */
    private List<TradeAfterGoodsDtoArrBean> tradeAfterGoodsDtoArr;
    private String phone;
    private String address;
    private String senderName;
    private String tradeAfterNo;
    private String logisticId;
    private String logisticName;
    private String orderFrom;
    private String tradeId;
    private String tradeAfterId;
    /**
     * Int flags here and below start at 0 when never set, so an absent value and an explicit 0
     * look the same to readers.
     */
    private int isPositonStock;
    private String warehouseName;
    private String warehouseId;
    private String tradeAfterOnlineId;
    private String sourceTradeAfterNo;
    private int receiveFromOnlineTradeAfter;
    private int receiveFromOrderNo;
    /**
     * Warehouse data comes in id/name pairs (warehouse, applyWarehouse, newReturnWarehouse); each
     * half is set separately, so nothing here keeps an id and its name in step.
     */
    private String applyWarehouseName;
    private String applyWarehouseId;
    private String shopId;
    private String shopName;
    private int lockWarehouse;

    private String newReturnWarehouseName;
    private String newReturnWarehouseId;
    private String sourceTradeNo;
    private String platTypeCode;
    private int isNoticeNo;// 是否生成下架单
    private int isQcTestingNo;// 是否生成入库前质检


    /**
     * gmtCreate is a primitive long, so an unset creation time reads as 0 rather than null; the
     * field is declared below these accessors, which Java allows.
     */
    public long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    private long gmtCreate;


    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(String goodsCount) {
        this.goodsCount = goodsCount;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getStockOutNo() {
        return stockOutNo;
    }

    public void setStockOutNo(String stockOutNo) {
        this.stockOutNo = stockOutNo;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getMainPostid() {
        return mainPostid;
    }

    public void setMainPostid(String mainPostid) {
        this.mainPostid = mainPostid;
    }

    public String getReasonDesc() {
        return reasonDesc;
    }

    public void setReasonDesc(String reasonDesc) {
        this.reasonDesc = reasonDesc;
    }

    /**
     * Returns a new, empty TradeAfterReceiverDtoBean whenever the field is null, without storing
     * it; values set on that returned object are lost and the next call hands out another fresh
     * instance. Callers that must change receiver data should call setTradeAfterReceiverDto first.
     */
    public TradeAfterReceiverDtoBean getTradeAfterReceiverDto() {
        if (tradeAfterReceiverDto == null) {
            return new TradeAfterReceiverDtoBean();
        }
        return tradeAfterReceiverDto;
    }

    public void setTradeAfterReceiverDto(TradeAfterReceiverDtoBean tradeAfterReceiverDto) {
        this.tradeAfterReceiverDto = tradeAfterReceiverDto;
    }

    public List<TradeAfterGoodsDtoArrBean> getTradeAfterGoodsDtoArr() {
        return tradeAfterGoodsDtoArr;
    }

    public void setTradeAfterGoodsDtoArr(List<TradeAfterGoodsDtoArrBean> tradeAfterGoodsDtoArr) {
        this.tradeAfterGoodsDtoArr = tradeAfterGoodsDtoArr;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getTradeAfterNo() {
        return tradeAfterNo;
    }

    public void setTradeAfterNo(String tradeAfterNo) {
        this.tradeAfterNo = tradeAfterNo;
    }

    public String getOrderFrom() {
        return orderFrom;
    }

    public void setOrderFrom(String orderFrom) {
        this.orderFrom = orderFrom;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public String getLogisticId() {
        return logisticId;
    }

    public void setLogisticId(String logisticId) {
        this.logisticId = logisticId;
    }

    public String getLogisticName() {
        return logisticName;
    }

    public void setLogisticName(String logisticName) {
        this.logisticName = logisticName;
    }

    public String getTradeAfterId() {
        return tradeAfterId;
    }

    public void setTradeAfterId(String tradeAfterId) {
        this.tradeAfterId = tradeAfterId;
    }

    public int getIsPositonStock() {
        return isPositonStock;
    }

    public void setIsPositonStock(int isPositonStock) {
        this.isPositonStock = isPositonStock;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getTradeAfterOnlineId() {
        return tradeAfterOnlineId;
    }

    public void setTradeAfterOnlineId(String tradeAfterOnlineId) {
        this.tradeAfterOnlineId = tradeAfterOnlineId;
    }

    public String getSourceTradeAfterNo() {
        return sourceTradeAfterNo;
    }

    public void setSourceTradeAfterNo(String sourceTradeAfterNo) {
        this.sourceTradeAfterNo = sourceTradeAfterNo;
    }

    public int getReceiveFromOnlineTradeAfter() {
        return receiveFromOnlineTradeAfter;
    }

    public void setReceiveFromOnlineTradeAfter(int receiveFromOnlineTradeAfter) {
        this.receiveFromOnlineTradeAfter = receiveFromOnlineTradeAfter;
    }

    public int getReceiveFromOrderNo() {
        return receiveFromOrderNo;
    }

    public void setReceiveFromOrderNo(int receiveFromOrderNo) {
        this.receiveFromOrderNo = receiveFromOrderNo;
    }

    public String getApplyWarehouseId() {
        return applyWarehouseId;
    }

    public void setApplyWarehouseId(String applyWarehouseId) {
        this.applyWarehouseId = applyWarehouseId;
    }

    public String getApplyWarehouseName() {
        return applyWarehouseName;
    }

    public void setApplyWarehouseName(String applyWarehouseName) {
        this.applyWarehouseName = applyWarehouseName;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public int getLockWarehouse() {
        return lockWarehouse;
    }

    public void setLockWarehouse(int lockWarehouse) {
        this.lockWarehouse = lockWarehouse;
    }

    public String getNewReturnWarehouseId() {
        return newReturnWarehouseId;
    }

    public void setNewReturnWarehouseId(String newReturnWarehouseId) {
        this.newReturnWarehouseId = newReturnWarehouseId;
    }

    public String getNewReturnWarehouseName() {
        return newReturnWarehouseName;
    }

    public void setNewReturnWarehouseName(String newReturnWarehouseName) {
        this.newReturnWarehouseName = newReturnWarehouseName;
    }

    public String getSourceTradeNo() {
        return sourceTradeNo;
    }

    public void setSourceTradeNo(String sourceTradeNo) {
        this.sourceTradeNo = sourceTradeNo;
    }

    public String getPlatTypeCode() {
        return platTypeCode;
    }

    public void setPlatTypeCode(String platTypeCode) {
        this.platTypeCode = platTypeCode;
    }

    public int getIsNoticeNo() {
        return isNoticeNo;
    }

    public void setIsNoticeNo(int isNoticeNo) {
        this.isNoticeNo = isNoticeNo;
    }

    public int getIsQcTestingNo() {
        return isQcTestingNo;
    }

    public void setIsQcTestingNo(int isQcTestingNo) {
        this.isQcTestingNo = isQcTestingNo;
    }

    /**
     * Display name for IHeadPopup: the after-sale number tradeAfterNo, which is null for an order
     * built without setTradeAfterNo.
     */
    @Override
    public String getName() {
        return tradeAfterNo;
    }
}
