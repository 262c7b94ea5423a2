/*
 * Carries one scanned trade order as a header object and a list of goods lines, where each line
 * may list several unit entries with a countRate. The three levels are nested static classes, so
 * each can be built alone and filled through setters. Every getter returns exactly what its setter
 * stored; lists come back as the same reference, and nothing is validated, parsed or defaulted
 * beyond Java's own defaults of null, 0 and 0.0.
 */
package df.jky.pda.common.fast_out_warehouse.bean;

import df.jky.pda.common.bean.ImageBean;
import java.util.List;

public class SaleOrderScanResultBean {
    /**
     * Null until setTradeOrder runs; the header and the goods list are set independently, so one
     * can be present while the other is null.
     */
    private TradeOrderBean tradeOrder;
    /**
     * Returned as the stored list itself, so edits made through the getter change this object's
     * goods lines.
     */
    private List<TradeOrderGoodsArrBean> tradeOrderGoodsArr;

    public TradeOrderBean getTradeOrder() {
        return tradeOrder;
    }

    public void setTradeOrder(TradeOrderBean tradeOrder) {
        this.tradeOrder = tradeOrder;
    }

    public List<TradeOrderGoodsArrBean> getTradeOrderGoodsArr() {
        return tradeOrderGoodsArr;
    }

    public void setTradeOrderGoodsArr(List<TradeOrderGoodsArrBean> tradeOrderGoodsArr) {
        this.tradeOrderGoodsArr = tradeOrderGoodsArr;
    }

    /**
     * Header of the trade; all ids, names and the trade time are Strings and only tradeStatus is
     * numeric.
     */
    public static class TradeOrderBean {
        /**
         * flagIds and sysFlagIds are two separate Strings; the class neither splits them into
         * single ids nor merges them.
         */
        private String flagIds;
        private String logisticId;
        private String logisticName;
        private String mainPostid;
        /**
         * onlineTradeNo, tradeId and tradeNo are three independent values; setting one leaves the
         * others unchanged.
         */
        private String onlineTradeNo;
        private String shopId;
        private String shopName;
        private String sysFlagIds;
        private String tradeId;
        private String tradeNo;
        /**
         * An int that defaults to 0 if never set; no value is given a meaning in this class.
         */
        private int tradeStatus;
        /**
         * Held as text, so any ordering or comparison of times needs parsing first.
         */
        private String tradeTime;
        private String tradeType;
        private String warehouseId;
        private String warehouseName;

        public String getFlagIds() {
            return flagIds;
        }

        public void setFlagIds(String flagIds) {
            this.flagIds = flagIds;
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

        public String getMainPostid() {
            return mainPostid;
        }

        public void setMainPostid(String mainPostid) {
            this.mainPostid = mainPostid;
        }

        public String getOnlineTradeNo() {
            return onlineTradeNo;
        }

        public void setOnlineTradeNo(String onlineTradeNo) {
            this.onlineTradeNo = onlineTradeNo;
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

        public String getSysFlagIds() {
            return sysFlagIds;
        }

        public void setSysFlagIds(String sysFlagIds) {
            this.sysFlagIds = sysFlagIds;
        }

        public String getTradeId() {
            return tradeId;
        }

        public void setTradeId(String tradeId) {
            this.tradeId = tradeId;
        }

        public String getTradeNo() {
            return tradeNo;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }

        public int getTradeStatus() {
            return tradeStatus;
        }

        public void setTradeStatus(int tradeStatus) {
            this.tradeStatus = tradeStatus;
        }

        public String getTradeTime() {
            return tradeTime;
        }

        public void setTradeTime(String tradeTime) {
            this.tradeTime = tradeTime;
        }

        public String getTradeType() {
            return tradeType;
        }

        public void setTradeType(String tradeType) {
            this.tradeType = tradeType;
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
     * One goods line of the trade; it holds no reference to TradeOrderBean, so a line read alone
     * carries no header data.
     */
    public static class TradeOrderGoodsArrBean {
        /**
         * batchSendCount and sellCount are doubles defaulting to 0.0; the class does not require
         * one to stay within the other.
         */
        private double batchSendCount;
        private String cateCode;
        private String cateName;
        private String goodsId;
        private String goodsName;
        private String goodsNo;
        /**
         * An int rather than a boolean, defaulting to 0 when unset.
         */
        private int isBatchManagement;
        /**
         * The field, getter and setter all keep the spelling isSerailManagement, so under JavaBean
         * naming the property is isSerailManagement; renaming only one of them would split it into
         * two properties.
         */
        private int isSerailManagement;
        private double sellCount;
        private String skuBarcode;
        /**
         * Holds an ImageBean object, not a plain URL string; null unless set.
         */
        private ImageBean skuImgUrl;
        /**
         * specId and specName are stored separately; nothing keeps the name in step with the id.
         */
        private String specId;
        private String specName;
        private String subTradeId;
        /**
         * The line's own unit name as text; it is not looked up in unitInfos, so the two can
         * disagree.
         */
        private String unit;
        /**
         * Null until set; returned as the same list reference, so callers adding units through the
         * getter change this line.
         */
        private List<UnitInfosBean> unitInfos;

        public double getBatchSendCount() {
            return batchSendCount;
        }

        public void setBatchSendCount(double batchSendCount) {
            this.batchSendCount = batchSendCount;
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

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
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

        public int getIsBatchManagement() {
            return isBatchManagement;
        }

        public void setIsBatchManagement(int isBatchManagement) {
            this.isBatchManagement = isBatchManagement;
        }

        public int getIsSerailManagement() {
            return isSerailManagement;
        }

        public void setIsSerailManagement(int isSerailManagement) {
            this.isSerailManagement = isSerailManagement;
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

        public ImageBean getSkuImgUrl() {
            return skuImgUrl;
        }

        public void setSkuImgUrl(ImageBean skuImgUrl) {
            this.skuImgUrl = skuImgUrl;
        }

        public String getSpecId() {
            return specId;
        }

        public void setSpecId(String specId) {
            this.specId = specId;
        }

        public String getSpecName() {
            return specName;
        }

        public void setSpecName(String specName) {
            this.specName = specName;
        }

        public String getSubTradeId() {
            return subTradeId;
        }

        public void setSubTradeId(String subTradeId) {
            this.subTradeId = subTradeId;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public List<UnitInfosBean> getUnitInfos() {
            return unitInfos;
        }

        public void setUnitInfos(List<UnitInfosBean> unitInfos) {
            this.unitInfos = unitInfos;
        }

        /**
         * One unit entry of a goods line, pairing a countRate with an int isBaseUnit and a
         * unitName; no conversion is done in this class.
         */
        public static class UnitInfosBean {
            /**
             * A double that defaults to 0.0 when unset and accepts fractions such as 0.25; the
             * class applies it to no quantity.
             */
            private double countRate;
            /**
             * Defaults to 0; nothing here stops several entries in one list from carrying the same
             * value.
             */
            private int isBaseUnit;
            private String unitName;

            public double getCountRate() {
                return countRate;
            }

            public void setCountRate(double countRate) {
                this.countRate = countRate;
            }

            public int getIsBaseUnit() {
                return isBaseUnit;
            }

            public void setIsBaseUnit(int isBaseUnit) {
                this.isBaseUnit = isBaseUnit;
            }

            public String getUnitName() {
                return unitName;
            }

            public void setUnitName(String unitName) {
                this.unitName = unitName;
            }
        }
    }
}
