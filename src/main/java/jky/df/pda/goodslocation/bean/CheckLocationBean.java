/*
 * Wraps the answer to a position lookup in a single data object. That object describes one storage
 * position with its identity, type, area, status and stock figures, plus the goods lines on it.
 * Position details can be read but not set through DataBean's methods. Each Goods line has both
 * getters and setters for its barcodes, stock and capacity figures, batch flag, image and unit
 * list.
 */
package jky.df.pda.goodslocation.bean;

import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.ReceiveGoods;

import java.util.List;

public class CheckLocationBean {

    /**
     * Null until the envelope is filled. getData returns it as is, so callers must check for null
     * before reading the position.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The scanned position: its name, type, area, status, stock and one page of its goods. */
    public static class DataBean {
        /**
         * DataBean offers getters only, with no setters or constructor arguments, so code holding
         * one can read the position but cannot change it through these methods.
         */
        private String positionsId;
        /**
         * isSysPosition and positionsTypeCode are ints that read 0 until filled, while
         * positionsType and positionStatus are Strings that read null. The int code and the String
         * form of the type are separate fields, and no link between them is enforced here.
         */
        private int isSysPosition;
        private String positionsName;
        private String positionsType;
        private int positionsTypeCode;
        private String positionStatus;
        private String wareaName;
        /**
         * Both stock figures are Strings, so comparisons or sums need parsing by the caller. An
         * unfilled value comes back as null rather than zero.
         */
        private String allAvailableStock;
        private String stock;
        private List<Goods> goodsList;

        public String getPositionsId() {
            return positionsId;
        }

        public int getIsSysPosition() {
            return isSysPosition;
        }

        public String getPositionsName() {
            return positionsName;
        }

        public String getPositionsType() {
            return positionsType;
        }

        public int getPositionsTypeCode() {
            return positionsTypeCode;
        }

        public String getPositionStatus() {
            return positionStatus;
        }

        public String getWareaName() {
            return wareaName;
        }

        public String getAllAvailableStock() {
            return allAvailableStock;
        }

        public String getStock() {
            return stock;
        }

        /**
         * Returns the stored list itself. It is null when no goods list was filled, so callers
         * should guard before iterating.
         */
        public List<Goods> getGoodsList() {
            return goodsList;
        }
    }

    /**
     * One goods line on the position. Unlike DataBean it has a setter for every field, so its
     * values can be edited after loading.
     */
    public static class Goods {

        private String assistUnit;

        /**
         * availableStock, stock, maxCapacity and warningStock are all Strings. Any check such as
         * stock against the warning level requires the caller to parse them, and null or
         * non-numeric text passes through unchanged.
         */
        private String availableStock;

        private String batchNo;

        private String goodsName;

        private String goodsNo;

        private String id;

        private ImageBean imgUrl;

        /**
         * isBatchManagement is an int flag starting at 0, not a boolean, so callers compare its
         * value.
         */
        private int isBatchManagement;

        private String mainBarcode;

        private String maxCapacity;

        private String ownerId;

        private String skuBarcode;

        private String skuId;

        private String skuName;

        private String stock;

        private String storageUnit;

        private String unit;

        private String unitAssistShow;

        /**
         * Reuses the unit type from ReceiveGoods, so a unit list can be passed between the two
         * without conversion. The getter hands back the same list reference it stores.
         */
        private List<ReceiveGoods.UnitInfo> unitList;

        private String warningStock;


        public String getAssistUnit() {

            return assistUnit;

        }


        public void setAssistUnit(String assistUnit) {

            this.assistUnit = assistUnit;

        }


        public String getAvailableStock() {

            return availableStock;

        }


        public void setAvailableStock(String availableStock) {

            this.availableStock = availableStock;

        }


        public String getBatchNo() {

            return batchNo;

        }


        public void setBatchNo(String batchNo) {

            this.batchNo = batchNo;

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


        public String getId() {

            return id;

        }


        public void setId(String id) {

            this.id = id;

        }


        public ImageBean getImgUrl() {

            return imgUrl;

        }


        public void setImgUrl(ImageBean imgUrl) {

            this.imgUrl = imgUrl;

        }


        public int getIsBatchManagement() {

            return isBatchManagement;

        }


        public void setIsBatchManagement(int isBatchManagement) {

            this.isBatchManagement = isBatchManagement;

        }


        public String getMainBarcode() {

            return mainBarcode;

        }


        public void setMainBarcode(String mainBarcode) {

            this.mainBarcode = mainBarcode;

        }


        public String getMaxCapacity() {

            return maxCapacity;

        }


        public void setMaxCapacity(String maxCapacity) {

            this.maxCapacity = maxCapacity;

        }


        public String getOwnerId() {

            return ownerId;

        }


        public void setOwnerId(String ownerId) {

            this.ownerId = ownerId;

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


        public String getStock() {

            return stock;

        }


        public void setStock(String stock) {

            this.stock = stock;

        }


        public String getStorageUnit() {

            return storageUnit;

        }


        public void setStorageUnit(String storageUnit) {

            this.storageUnit = storageUnit;

        }


        public String getUnit() {

            return unit;

        }


        public void setUnit(String unit) {

            this.unit = unit;

        }


        public String getUnitAssistShow() {

            return unitAssistShow;

        }


        public void setUnitAssistShow(String unitAssistShow) {

            this.unitAssistShow = unitAssistShow;

        }


        public List<ReceiveGoods.UnitInfo> getUnitList() {

            return unitList;

        }


        public void setUnitList(List<ReceiveGoods.UnitInfo> unitList) {

            this.unitList = unitList;

        }


        public String getWarningStock() {

            return warningStock;

        }


        public void setWarningStock(String warningStock) {

            this.warningStock = warningStock;

        }
    }
}
