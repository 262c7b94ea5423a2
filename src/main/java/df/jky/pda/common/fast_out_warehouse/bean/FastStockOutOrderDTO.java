/*
 * Holds the header of one fast stock-out order together with its pickable goods lines. The header
 * covers order numbers from the out-warehouse system, the ERP and the platform, order type and
 * source, shop, owner, target warehouse, logistics template and tracking data, the out reason and
 * the logistics type. The goods lines sit in a list of FastOutGoodsBean. Every field except that
 * list is a String, including the coded ones, so codes are compared as text. The class has no
 * behaviour beyond getters and setters.
 */
package df.jky.pda.common.fast_out_warehouse.bean;

import java.util.List;

/**
 * 快速出库单
 */

public class FastStockOutOrderDTO {
    private String erporderNo;//erp系统订单号
    private String flagIds;//订单数据标签列表
    private String logisticCode;//物流单号,标识电子面单是否已打印
    private String logisticId;//物流模板编号
    private String logisticName;//物流模板名字
    private String logisticNo;//物流ID
    private String orderFrom;//订单来源
    private String orderId;//出库单ID
    private String orderNo;//出库单编号
    private String orderType;//出库单类型
    private String ownerId;//货主ID
    private String platOrderNo;//平台订单号
    private String shopId;//店铺ID
    private String shopName;//店铺名称
    private String warehouseId;//对应仓库id
    private String warehouseName;//对应仓库名字
    /**
     * The code is kept as text such as "1", so compare it with String equals rather than as a
     * number.
     */
    private String outReason;//出库原因 1 普通出库，2 跨店调拨出库，3：退货返厂
    private String logisticType;//物流类型 1:直发，2：自提
    /**
     * Has no initializer, unlike the lists inside FastOutGoodsBean, so it stays null until
     * setOrderDetailList runs and must be null-checked before iterating.
     */
    private List<FastOutGoodsBean> orderDetailList;//商品列表:可捡货商品列表

    /**
     * logisticNo, logisticId, logisticName and logisticCode are four separate fields with no link
     * kept between them; setting one leaves the others unchanged.
     */
    public void setLogisticNo(String logisticNo) {
        this.logisticNo = logisticNo;
    }

    public String getLogisticNo() {
        return logisticNo;
    }



    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }



    public void setPlatOrderNo(String platOrderNo) {
        this.platOrderNo = platOrderNo;
    }

    public String getPlatOrderNo() {
        return platOrderNo;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setLogisticId(String logisticId) {
        this.logisticId = logisticId;
    }

    public String getLogisticId() {
        return logisticId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setLogisticCode(String logisticCode) {
        this.logisticCode = logisticCode;
    }

    public String getLogisticCode() {
        return logisticCode;
    }

    public void setFlagIds(String flagIds) {
        this.flagIds = flagIds;
    }

    public String getFlagIds() {
        return flagIds;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setErporderNo(String erporderNo) {
        this.erporderNo = erporderNo;
    }

    public String getErporderNo() {
        return erporderNo;
    }

    /**
     * Keeps the passed list reference, not a copy, so later changes to that list show through
     * getOrderDetailList.
     */
    public void setOrderDetailList(List<FastOutGoodsBean> orderDetailList) {
        this.orderDetailList = orderDetailList;
    }

    public List<FastOutGoodsBean> getOrderDetailList() {
        return orderDetailList;
    }

    public void setLogisticName(String logisticName) {
        this.logisticName = logisticName;
    }

    public String getLogisticName() {
        return logisticName;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setOrderFrom(String orderFrom) {
        this.orderFrom = orderFrom;
    }

    public String getOrderFrom() {
        return orderFrom;
    }

    public String getOutReason() {
        return outReason;
    }

    public void setOutReason(String outReason) {
        this.outReason = outReason;
    }

    public String getLogisticType() {
        return logisticType;
    }

    public void setLogisticType(String logisticType) {
        this.logisticType = logisticType;
    }
}
