/*
 * Holds one storage position, with its warehouse, owner and status, and the goods recorded on it
 * as a list of nested per-goods beans. Both levels carry their own isBatch and isSn int fields.
 * There is no logic here, only getters and setters.
 */
package jky.df.pda.goodslocation.bean;

import java.util.List;

public class InventoryHwBean {

    /**
     * Numeric id, kept apart from the String positionsId.
     */
    private int id;
    private String positionsId;
    private String warehouseId;
    private String ownerId;
    private String positionsName;
    /**
     * Stored as an int, so any status value passes through without checks.
     */
    private int curStatus;
    /**
     * isBatch and isSn are ints, not booleans; they hold whatever numbers they were given.
     */
    private int isBatch;
    private int isSn;
    /**
     * Null until set; the getter returns the stored list itself, so changes made through it reach
     * this bean.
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
     * One goods entry on the position: SKU, goods and barcode identifiers, names, unit, batch,
     * stock and image.
     */
    public static class StockPdGoodsInFoDtosBean {

        private String skuId;
        /**
         * int id, separate from the String skuId.
         */
        private int id;
        private String goodsNo;
        private String goodsName;
        private String skuBarcode;
        private String unit;
        private String skuName;
        private String batchId;
        /**
         * batchId is a String but batchNo is an Object, so batchNo keeps whatever type it was
         * given and callers must check it before using it as text.
         */
        private Object batchNo;
        /**
         * Stock is kept as text and has to be parsed before any arithmetic.
         */
        private String stock;
        /**
         * imgUrl is also an Object, with no type enforced.
         */
        private Object imgUrl;
        /**
         * Per-goods flags stored separately from the position's own isBatch and isSn.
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

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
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
