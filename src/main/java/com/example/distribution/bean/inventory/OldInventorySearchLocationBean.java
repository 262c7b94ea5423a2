/*
 * Describes one storage location: its ids, owner, status, batch and serial flags, and a list of
 * per-goods rows held in the nested StockPdGoodsInFoDTOsBean. The outer class is a plain field
 * bag. The nested row class adds pre-initialized collections, a shallow clone and an int/double
 * stock setter pair. Both levels carry isSn and isBatch as ints, unlike OldInventoryGoodsBean,
 * which stores them as Strings. Accessors do no validation or copying, so lists handed in or out
 * stay shared with the bean.
 */
package com.example.distribution.bean.inventory;

import df.jky.pda.common.bean.IAssistBarcodeAndUnitCountRate;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.router.bean.AssistUnitBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 查询库位
 */
public class OldInventorySearchLocationBean {
    private int id;
    private String positionsId;
    private String warehouseId;
    private String ownerId;
    private String positionsName;
    private String curStatus;
    /**
     * These int flags default to 0 until set, and nothing here restricts them to particular
     * values.
     */
    private int isSn;
    private int isBatch;
    public int getIsBatch() {
        return isBatch;
    }

    public void setIsBatch(int isBatch) {
        this.isBatch = isBatch;
    }

    /**
     * Read through getDefaultInventory rather than an is-prefixed getter, so code that looks for
     * isDefaultInventory finds none.
     */
    private boolean defaultInventory;

    /**
     * Null until setStockPdGoodsInFoDTOs runs. The getter does not substitute an empty list, so
     * callers must check for null before iterating.
     */
    private List<StockPdGoodsInFoDTOsBean> stockPdGoodsInFoDTOs;

    /**
     * Another int flag, 0 by default, read and written only through its plain getter and setter.
     */
    private int isShipperFlag;

    public int getIsShipperFlag() {
        return isShipperFlag;
    }

    public void setIsShipperFlag(int isShipperFlag) {
        this.isShipperFlag = isShipperFlag;
    }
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

    public String getCurStatus() {
        return curStatus;
    }

    public void setCurStatus(String curStatus) {
        this.curStatus = curStatus;
    }

    public int getIsSn() {
        return isSn;
    }

    public void setIsSn(int isSn) {
        this.isSn = isSn;
    }

    public boolean getDefaultInventory() {
        return defaultInventory;
    }

    public void setDefaultInventory(boolean defaultInventory) {
        this.defaultInventory = defaultInventory;
    }

    public List<StockPdGoodsInFoDTOsBean> getStockPdGoodsInFoDTOs() {
        return stockPdGoodsInFoDTOs;
    }

    public void setStockPdGoodsInFoDTOs(List<StockPdGoodsInFoDTOsBean> stockPdGoodsInFoDTOs) {
        this.stockPdGoodsInFoDTOs = stockPdGoodsInFoDTOs;
    }

    // 盘点明细
    public static class StockPdGoodsInFoDTOsBean extends AssistUnitBean implements Cloneable, IAssistBarcodeAndUnitCountRate {
        /**
         * Each StockPdGoodsInFoDTOsBean is one goods row within the location, extending
         * AssistUnitBean and implementing Cloneable and IAssistBarcodeAndUnitCountRate. Its fields
         * repeat most of OldInventoryGoodsBean, but the defaults differ: collections start empty
         * here and confirmGoods starts true.
         */
        private String goodsId;
        private String warehouseId;
        private String warehouseName;
        private String serialNo;
        private String serialNo2;
        /**
         * boxList, snList and sn2List start as empty collections, so a new row's getters return
         * non-null values. A setter given null breaks that, since these getters have no null
         * fallback.
         */
        private Set<String> boxList = new HashSet<>();
        private String inQuantity;
        private String outerQuantity;
        private String residualQuantity;
        private ArrayList<String> snList = new ArrayList<>();
        private ArrayList<String> sn2List = new ArrayList<>();
        // 是否为库位商品
        private boolean isPositionGoods;
        private String goodsWeight;
        private String detailRemark;
        /**
         * Starts true, so a row counts as confirmed until setConfirmGoods(false) is called. The
         * same flag on OldInventoryGoodsBean starts false.
         */
        private boolean confirmGoods = true;

        public String getGoodsWeight() {
            return goodsWeight;
        }

        public void setGoodsWeight(String goodsWeight) {
            this.goodsWeight = goodsWeight;
        }

        public String getDetailRemark() {
            return detailRemark;
        }

        public void setDetailRemark(String detailRemark) {
            this.detailRemark = detailRemark;
        }

        public boolean isConfirmGoods() {
            return confirmGoods;
        }

        public void setConfirmGoods(boolean confirmGoods) {
            this.confirmGoods = confirmGoods;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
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

        public String getSerialNo() {
            return serialNo;
        }

        public void setSerialNo(String serialNo) {
            this.serialNo = serialNo;
        }

        public String getSerialNo2() {
            return serialNo2;
        }

        public void setSerialNo2(String serialNo2) {
            this.serialNo2 = serialNo2;
        }

        public String getInQuantity() {
            return inQuantity;
        }

        public void setInQuantity(String inQuantity) {
            this.inQuantity = inQuantity;
        }

        public String getOuterQuantity() {
            return outerQuantity;
        }

        public void setOuterQuantity(String outerQuantity) {
            this.outerQuantity = outerQuantity;
        }

        public String getResidualQuantity() {
            return residualQuantity;
        }

        public void setResidualQuantity(String residualQuantity) {
            this.residualQuantity = residualQuantity;
        }

        /**
         * Returns the field directly, so list edits by callers change this row, and any clone that
         * shares the list.
         */
        public ArrayList<String> getSn2List() {
            return sn2List;
        }

        public void setSn2List(ArrayList<String> sn2List) {
            this.sn2List = sn2List;
        }

        public ArrayList<String> getSnList() {
            return snList;
        }

        public void setSnList(ArrayList<String> snList) {
            this.snList = snList;
        }

        public Set<String> getBoxList() {
            return boxList;
        }

        public void setBoxList(Set<String> boxList) {
            this.boxList = boxList;
        }

        private String mainBarcode;
        public String getMainBarcode() {
            return mainBarcode;
        }

        public void setMainBarcode(String mainBarcode) {
            this.mainBarcode = mainBarcode;
        }
        public boolean isPositionGoods() {
            return isPositionGoods;
        }

        public void setPositionGoods(boolean positionGoods) {
            isPositionGoods = positionGoods;
        }

        private int id;

        private String sn;

        /**
         * The field name starts with a capital letter while its accessors are getInventoryCount
         * and setInventoryCount. Code that reads fields by name sees the capitalized form.
         */
        private double InventoryCount;

        private int isPd;

        private boolean lock;

        private String skuId;

        private String goodsNo;

        private String goodsName;

        private String skuBarcode;

        private double stock;

        private String skuName;

        private String batchId;

        private String batchNo;

        private String unit;

        private ImageBean imgUrl;

        private int isBatch;

        private int isSn;

        private String storageUnit;


        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public double getInventoryCount() {
            return InventoryCount;
        }

        public void setInventoryCount(double inventoryCount) {
            InventoryCount = inventoryCount;
        }

        public int getIsPd() {
            return isPd;
        }

        public void setIsPd(int isPd) {
            this.isPd = isPd;
        }

        public boolean isLock() {
            return lock;
        }

        public void setLock(boolean lock) {
            this.lock = lock;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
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

        public String getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }

        public double getStock() {
            return stock;
        }

        public void setStock(double stock) {
            this.stock = stock;
        }

        public ImageBean getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(ImageBean imgUrl) {
            this.imgUrl = imgUrl;
        }

        /**
         * This is the second setStock overload. An int such as 5 binds here and is stored as 5.0
         * in the same double field the double overload writes, and getStock always returns that
         * double.
         */
        public void setStock(int stock) {
            this.stock = stock;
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

        public String getOwnerId() {
            return ownerId;
        }

        public void setOwnerId(String ownerId) {
            this.ownerId = ownerId;
        }

        private String ownerId;


        /**
         * Copies through super.clone() and casts the result; a CloneNotSupportedException yields
         * null instead of propagating, so callers must handle null. This class's own collection
         * and ImageBean fields are not copied anew here. Unless a supertype does so, the clone
         * shares snList, sn2List, boxList, unitList and imgUrl with the original.
         */
        @Override
        public StockPdGoodsInFoDTOsBean clone() {
            try {
                return (StockPdGoodsInFoDTOsBean) super.clone();
            } catch (CloneNotSupportedException e) {
                return null;
            }
        }

        public boolean isNullPositionBatch() {
            return isNullPositionBatch;
        }

        public void setNullPositionBatch(boolean nullPositionBatch) {
            isNullPositionBatch = nullPositionBatch;
        }

        // 标记为是否是不在库位的批次
        private boolean isNullPositionBatch = false;
        /**
         * Null until setUnitList runs. getUnitList satisfies a supertype method and hands out this
         * list itself.
         */
        private List<ReceiveGoods.UnitInfo> unitList;

        @Override
        public List<ReceiveGoods.UnitInfo> getUnitList() {
            return unitList;
        }

        public void setUnitList(List<ReceiveGoods.UnitInfo> unitList) {
            this.unitList = unitList;
        }

        /**
         * storageUnit is a separate String from unit, and neither is derived from the other here.
         */
        public String getStorageUnit() {
            return storageUnit;
        }

        public void setStorageUnit(String storageUnit) {
            this.storageUnit = storageUnit;
        }

    }
}
