/*
 * Holds one storage position's stocktaking record: position, warehouse and owner ids, an int
 * status, int batch and serial flags, and a list of StockPdGoodsInFoDtosBean rows, one per goods
 * line at that position. Each row repeats the batch and serial flags, so a position-level flag and
 * a row-level flag can differ and must be read separately. Every member is a mutable field with no
 * checks. Int fields default to 0, the double to 0.0, and Strings, Objects and the list to null
 * when never set.
 */
package com.ixvivel.simplifiedversion.bean.checkgoodsallocation;

import java.util.List;

public class InventoryHwBean {

    private int id;
    private String positionsId;
    private String warehouseId;
    private String ownerId;
    private String positionsName;
    /**
     * Int status defaulting to 0; nothing here restricts which values may be stored.
     */
    private int curStatus;
    /**
     * Position-level flags; rows below carry their own copies, which setters here never update.
     */
    private int isBatch;
    private int isSn;
    /**
     * Null until set; callers check it before iterating, and the getter returns the stored list
     * itself.
     */
    private List<StockPdGoodsInFoDtosBean> stockPdGoodsInFoDTOs;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getPositionsName() {
        return positionsName;
    }

    public void setPositionsName(String positionsName) {
        this.positionsName = positionsName;
    }

    public int getCurStatus() {
        return curStatus;
    }

    public void setCurStatus(int curStatus) {
        this.curStatus = curStatus;
    }

    public int getIsBatch() {
        return isBatch;
    }

    public void setIsBatch(int isBatch) {
        this.isBatch = isBatch;
    }

    public int getIsSn() {
        return isSn;
    }

    public void setIsSn(int isSn) {
        this.isSn = isSn;
    }

    public List<StockPdGoodsInFoDtosBean> getStockPdGoodsInFoDTOs() {
        return stockPdGoodsInFoDTOs;
    }

    public void setStockPdGoodsInFoDTOs(List<StockPdGoodsInFoDtosBean> stockPdGoodsInFoDTOs) {
        this.stockPdGoodsInFoDTOs = stockPdGoodsInFoDTOs;
    }

    /**
     * One goods line at the position with its batch, stock and flags.
     */
    public static class StockPdGoodsInFoDtosBean {

        private int id;
        private String goodsNo;
        private String goodsName;
        private String skuBarcode;
        private String unit;
        private String skuName;
        /**
         * The batch id is a String while batchNo is an Object, so reading the number needs a cast
         * or toString, and toString on null throws.
         */
        private String batchId;
        private Object batchNo;
        /**
         * Primitive double, so a row whose stock was never set reads as 0.0.
         */
        private double stock;
        /**
         * Typed Object like batchNo; callers must check its runtime type before using it as text.
         */
        private Object imgUrl;
        private String skuId;
        /**
         * Row-level flags, independent of the position's isBatch and isSn.
         */
        private int isBatch;
        private int isSn;

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getGoodsNo() {
            return goodsNo;
        }

        public void setGoodsNo(String goodsNo) {
            this.goodsNo = goodsNo;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getSkuBarcode() {
            return skuBarcode;
        }

        public void setSkuBarcode(String skuBarcode) {
            this.skuBarcode = skuBarcode;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public String getBatchId() {
            return batchId;
        }

        public void setBatchId(String batchId) {
            this.batchId = batchId;
        }

        public Object getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(Object batchNo) {
            this.batchNo = batchNo;
        }

        public double getStock() {
            return stock;
        }

        public void setStock(double stock) {
            this.stock = stock;
        }

        public Object getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(Object imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getIsBatch() {
            return isBatch;
        }

        public void setIsBatch(int isBatch) {
            this.isBatch = isBatch;
        }

        public int getIsSn() {
            return isSn;
        }

        public void setIsSn(int isSn) {
            this.isSn = isSn;
        }
    }
}
