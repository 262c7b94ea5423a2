/*
 * Models the server reply that lists one goods item's batches and serial numbers as two lists.
 * Batch entries carry per-warehouse stock figures, and serial entries carry per-warehouse
 * quantities. BatchinfoBean also acts as a popup item and a batch-detail entry through IHeadPopup
 * and IBatchDetailBean, with the batch number as its display name. The nested classes hold only
 * getters and setters, so any field left unset stays null or zero.
 */
package df.jky.pda.common.addbatch.bean;

import df.jky.pda.common.bean.IHeadPopup;
import df.jky.pda.dialog.bean.IBatchDetailBean;

import java.util.List;

/**
 * 后台返回 某一个特定商品的 批次 列表
 *
 */
public class BatchSerialInfoBean {

    /**
     * Either list is null rather than empty when it is never set, so code that iterates over it
     * must check for null first.
     */
    private List<SerialinfoBean> serialinfo;
    private List<BatchinfoBean> batchinfo;

    public List<SerialinfoBean> getSerialinfo() {
        return serialinfo;
    }

    public void setSerialinfo(List<SerialinfoBean> serialinfo) {
        this.serialinfo = serialinfo;
    }

    public List<BatchinfoBean> getBatchinfo() {
        return batchinfo;
    }

    public void setBatchinfo(List<BatchinfoBean> batchinfo) {
        this.batchinfo = batchinfo;
    }

    /**
     * 批次信息
     */
    public static class BatchinfoBean implements IHeadPopup, IBatchDetailBean {

        private String batchId;
        private String batchNo;
        /**
         * The production and expiration dates are held as text and are never parsed here, so their
         * format is whatever the setter or the server supplies.
         */
        private String productionDate;
        private String shelfLiftUnit;
        private String shelfLife;
        private String expirationDate;
        /**
         * Each stock entry is tagged with a warehouse id and name. This is an array rather than a
         * List, and it stays null until setBatchstockinfo is called, because neither constructor
         * fills it.
         */
        private BatchStockInfoBean[] batchstockinfo;
        private String batchNumber;
        private String skuId;
        private String goodsId;

        /**
         * Leaves every field null, for code that fills the bean through its setters.
         */
        public BatchinfoBean() {

        }

        /**
         * The parameter order differs from the field order: expirationDate comes fourth and skuId
         * fifth, ahead of shelfLiftUnit and shelfLife, so a swapped argument still compiles
         * silently. goodsId and batchstockinfo are not set and stay null.
         */
        public BatchinfoBean(String batchId, String batchNo, String productionDate, String expirationDate, String skuId, String shelfLiftUnit, String shelfLife, String batchNumber) {
            this.batchId = batchId;
            this.batchNo = batchNo;
            this.productionDate = productionDate;
            this.expirationDate = expirationDate;
            this.skuId = skuId;
            this.shelfLiftUnit = shelfLiftUnit;
            this.shelfLife = shelfLife;
            this.batchNumber = batchNumber;
        }

        public String getBatchId() {
            return batchId;
        }

        public void setBatchId(String batchId) {
            this.batchId = batchId;
        }

        /**
         * This getter overrides one of the two interfaces, so its value is what popup and
         * batch-detail code read as the batch number.
         */
        @Override
        public String getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }

        @Override
        public String getProductionDate() {
            return productionDate;
        }

        public void setProductionDate(String productionDate) {
            this.productionDate = productionDate;
        }

        /**
         * The unit and the length of the shelf life are separate strings; nothing here checks or
         * converts them.
         */
        public String getShelfLiftUnit() {
            return shelfLiftUnit;
        }

        public void setShelfLiftUnit(String shelfLiftUnit) {
            this.shelfLiftUnit = shelfLiftUnit;
        }

        public String getShelfLife() {
            return shelfLife;
        }

        public void setShelfLife(String shelfLife) {
            this.shelfLife = shelfLife;
        }

        @Override
        public String getExpirationDate() {
            return expirationDate;
        }

        public void setExpirationDate(String expirationDate) {
            this.expirationDate = expirationDate;
        }

        public BatchStockInfoBean[] getBatchstockinfo() {
            return batchstockinfo;
        }

        public void setBatchstockinfo(BatchStockInfoBean[] batchstockinfo) {
            this.batchstockinfo = batchstockinfo;
        }

        public String getBatchNumber() {
            return batchNumber;
        }

        public void setBatchNumber(String batchNumber) {
            this.batchNumber = batchNumber;
        }

        @Override
        public String getName() {
            return this.batchNo;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }


        public static class BatchStockInfoBean {

            /**
             * The quantities are doubles here, while SerialinfoBean uses ints for fields with the
             * same names, so only batch stock can hold fractional amounts.
             */
            private double outerQuantity;
            private double residualQuantity;
            private String warehouseId;
            private double lockedQuantity;
            private double inQuantity;
            private String warehouseName;

            public String getWarehouseName() {
                return warehouseName;
            }

            public void setWarehouseName(String warehouseName) {
                this.warehouseName = warehouseName;
            }

            public double getOuterQuantity() {
                return outerQuantity;
            }

            public void setOuterQuantity(double outerQuantity) {
                this.outerQuantity = outerQuantity;
            }

            public double getResidualQuantity() {
                return residualQuantity;
            }

            public void setResidualQuantity(double residualQuantity) {
                this.residualQuantity = residualQuantity;
            }

            public String getWarehouseId() {
                return warehouseId;
            }

            public void setWarehouseId(String warehouseId) {
                this.warehouseId = warehouseId;
            }

            public double getLockedQuantity() {
                return lockedQuantity;
            }

            public void setLockedQuantity(double lockedQuantity) {
                this.lockedQuantity = lockedQuantity;
            }

            public double getInQuantity() {
                return inQuantity;
            }

            public void setInQuantity(double inQuantity) {
                this.inQuantity = inQuantity;
            }
        }

    }

    /**
     * 序列号信息
     */
    public static class SerialinfoBean {

        /**
         * These counts are ints, unlike the double quantities in BatchStockInfoBean, so any
         * fractional value for a serial entry cannot be held exactly.
         */
        private int outerQuantity;
        private int residualQuantity;
        private String warehouseId;
        private int lockedQuantity;
        private int inQuantity;
        /**
         * The serial number plays the role that batchNo plays in BatchinfoBean, and it pairs with
         * a warehouse id and name for its location.
         */
        private String serialNo;
        private String warehouseName;

        public String getWarehouseName() {
            return warehouseName;
        }

        public void setWarehouseName(String warehouseName) {
            this.warehouseName = warehouseName;
        }

        public String getSerialNo() {
            return serialNo;
        }

        public void setSerialNo(String serialNo) {
            this.serialNo = serialNo;
        }

        public int getOuterQuantity() {
            return outerQuantity;
        }

        public void setOuterQuantity(int outerQuantity) {
            this.outerQuantity = outerQuantity;
        }

        public int getResidualQuantity() {
            return residualQuantity;
        }

        public void setResidualQuantity(int residualQuantity) {
            this.residualQuantity = residualQuantity;
        }

        public String getWarehouseId() {
            return warehouseId;
        }

        public void setWarehouseId(String warehouseId) {
            this.warehouseId = warehouseId;
        }

        public int getLockedQuantity() {
            return lockedQuantity;
        }

        public void setLockedQuantity(int lockedQuantity) {
            this.lockedQuantity = lockedQuantity;
        }

        public int getInQuantity() {
            return inQuantity;
        }

        public void setInQuantity(int inQuantity) {
            this.inQuantity = inQuantity;
        }

    }
}
