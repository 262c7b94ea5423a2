/*
 * Groups one order's header, its detail lines and a free-form map of extra order values. The
 * header and line classes are static nested holders whose setters store values unchanged. The map
 * types its values only as Object, so readers must cast each one to the type they expect. Lists
 * and the map are returned as the stored references, so edits through a getter change this object,
 * and nothing here validates ids, links lines to the header or fills defaults beyond null, 0 and
 * 0.0.
 */
package df.jky.pda.common.fast_out_warehouse.bean.commit;

import java.util.Map;
import java.util.List;

public class OrderDTOBean {
    /**
     * Null until setOrder runs; header, lines and map are set independently, so any of them can be
     * missing while the others are present.
     */
    private OrderBean order;
    private List<OrderDetailListBean> orderDetailList;
    /**
     * Values are typed as Object, so a reader gets no compile-time check: casting a number that
     * was stored as a String to Double, for example, fails only at the cast with
     * ClassCastException.
     */
    private Map<String, Object> orderInfo;

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public List<OrderDetailListBean> getOrderDetailList() {
        return orderDetailList;
    }

    public void setOrderDetailList(List<OrderDetailListBean> orderDetailList) {
        this.orderDetailList = orderDetailList;
    }

    public Map<String, Object> getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(Map<String, Object> orderInfo) {
        this.orderInfo = orderInfo;
    }

    /**
     * Order header; every field is a String, so codes, ids and types are held as text with no
     * numeric or enum checking.
     */
    public static class OrderBean {
        /**
         * Note the lower-case spelling erporderNo: getter and setter follow it, making the
         * JavaBean property erporderNo.
         */
        private String erporderNo;
        /**
         * A single String; the class does not split it into separate flag ids.
         */
        private String flagIds;
        /**
         * logisticCode, logisticId, logisticName, logisticNo and logisticType are five independent
         * fields; setting one never fills the others.
         */
        private String logisticCode;
        private String logisticId;
        private String logisticName;
        private String logisticNo;
        private String logisticType;
        /**
         * orderFrom and orderType are free text; no set of allowed values is enforced.
         */
        private String orderFrom;
        /**
         * orderId, orderNo and erporderNo are separate values with no consistency check among
         * them.
         */
        private String orderId;
        private String orderNo;
        private String orderType;
        private String outReason;
        /**
         * ownerId and shopId are plain ids; the matching shopName is not looked up from shopId.
         */
        private String ownerId;
        private String shopId;
        private String shopName;
        /**
         * The header keeps both a source warehouse pair and a warehouse pair; each id and name is
         * set separately, so a name can disagree with its id.
         */
        private String sourceWarehouseId;
        private String sourceWarehouseName;
        private String warehouseId;
        private String warehouseName;

        public String getErporderNo() {
            return erporderNo;
        }

        public void setErporderNo(String erporderNo) {
            this.erporderNo = erporderNo;
        }

        public String getFlagIds() {
            return flagIds;
        }

        public void setFlagIds(String flagIds) {
            this.flagIds = flagIds;
        }

        public String getLogisticCode() {
            return logisticCode;
        }

        public void setLogisticCode(String logisticCode) {
            this.logisticCode = logisticCode;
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

        public String getLogisticNo() {
            return logisticNo;
        }

        public void setLogisticNo(String logisticNo) {
            this.logisticNo = logisticNo;
        }

        public String getLogisticType() {
            return logisticType;
        }

        public void setLogisticType(String logisticType) {
            this.logisticType = logisticType;
        }

        public String getOrderFrom() {
            return orderFrom;
        }

        public void setOrderFrom(String orderFrom) {
            this.orderFrom = orderFrom;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public String getOutReason() {
            return outReason;
        }

        public void setOutReason(String outReason) {
            this.outReason = outReason;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public void setOwnerId(String ownerId) {
            this.ownerId = ownerId;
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

        public String getSourceWarehouseId() {
            return sourceWarehouseId;
        }

        public void setSourceWarehouseId(String sourceWarehouseId) {
            this.sourceWarehouseId = sourceWarehouseId;
        }

        public String getSourceWarehouseName() {
            return sourceWarehouseName;
        }

        public void setSourceWarehouseName(String sourceWarehouseName) {
            this.sourceWarehouseName = sourceWarehouseName;
        }

        public String getWarehouseId() {
            return warehouseId;
        }

        public void setWarehouseId(String warehouseId) {
            this.warehouseId = warehouseId;
        }

        public String getWarehouseName() {
            return warehouseName;
        }

        public void setWarehouseName(String warehouseName) {
            this.warehouseName = warehouseName;
        }
    }

    /**
     * One detail line; static and holding no reference to OrderBean, so a line alone carries no
     * header data.
     */
    public static class OrderDetailListBean {
        /**
         * actualCount and sellCount are doubles defaulting to 0.0 and accepting fractions such as
         * 0.5; nothing keeps actualCount at or below sellCount.
         */
        private double actualCount;
        private String cateCode;
        private String cateName;
        /**
         * A line identifier held as text, separate from skuId; duplicates across lines are not
         * rejected here.
         */
        private String detailId;
        private String goodsName;
        private String goodsNo;
        /**
         * An int, not a boolean, defaulting to 0 when unset; this class gives no value a meaning.
         */
        private int isCertified;
        private double sellCount;
        /**
         * Held as a String, so barcodes with leading zeros keep them.
         */
        private String skuBarcode;
        private String skuId;
        private String skuName;
        /**
         * Each line can carry its own source warehouse id and name, independent of the header's
         * sourceWarehouseId; the class does not copy one to the other.
         */
        private String sourceWarehouseId;
        private String sourceWarehouseName;
        /**
         * Unit as free text, not checked against any list of units.
         */
        private String unit;

        public double getActualCount() {
            return actualCount;
        }

        public void setActualCount(double actualCount) {
            this.actualCount = actualCount;
        }

        public String getCateCode() {
            return cateCode;
        }

        public void setCateCode(String cateCode) {
            this.cateCode = cateCode;
        }

        public String getCateName() {
            return cateName;
        }

        public void setCateName(String cateName) {
            this.cateName = cateName;
        }

        public String getDetailId() {
            return detailId;
        }

        public void setDetailId(String detailId) {
            this.detailId = detailId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsNo() {
            return goodsNo;
        }

        public void setGoodsNo(String goodsNo) {
            this.goodsNo = goodsNo;
        }

        public int getIsCertified() {
            return isCertified;
        }

        public void setIsCertified(int isCertified) {
            this.isCertified = isCertified;
        }

        public double getSellCount() {
            return sellCount;
        }

        public void setSellCount(double sellCount) {
            this.sellCount = sellCount;
        }

        public String getSkuBarcode() {
            return skuBarcode;
        }

        public void setSkuBarcode(String skuBarcode) {
            this.skuBarcode = skuBarcode;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public String getSourceWarehouseId() {
            return sourceWarehouseId;
        }

        public void setSourceWarehouseId(String sourceWarehouseId) {
            this.sourceWarehouseId = sourceWarehouseId;
        }

        public String getSourceWarehouseName() {
            return sourceWarehouseName;
        }

        public void setSourceWarehouseName(String sourceWarehouseName) {
            this.sourceWarehouseName = sourceWarehouseName;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
