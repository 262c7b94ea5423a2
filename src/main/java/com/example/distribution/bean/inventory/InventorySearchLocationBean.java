/*
 * Holds one storage location's counting data: location-level ids, name and status, the int flags
 * isBatch, isSn and isShipperFlag, a defaultInventory boolean, and a list of nested
 * StockPdGoodsInFoDTOsBean rows. Each row carries goods, SKU, batch, serial, warehouse, owner and
 * quantity fields, plus the unit list it hands to the IAssistBarcodeAndUnitCountRate contract
 * through getUnitList. Neither class validates or computes anything. Setters store their argument
 * unchanged, apart from the int-to-double widening in setStock(int), and getters return the stored
 * reference. The one exception is getSnList, which replaces a null list. Rows can be duplicated
 * with clone.
 */
package com.example.distribution.bean.inventory;

import df.jky.pda.common.bean.IAssistBarcodeAndUnitCountRate;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.router.bean.AssistUnitBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Top-level record for one location; stockPdGoodsInFoDTOs has no initializer and its getter
 * returns it as stored, so code iterating the rows must handle null.
 */
public class InventorySearchLocationBean {

    /**
     * Numeric row id, distinct from the String positionsId that identifies the location.
     */
    private int id;
    private String positionsId;
    private String warehouseId;
    private String ownerId;
    private String positionsName;
    private String curStatus;
    private int isBatch;//批次问题判断  1=混批，0=不混批（即原批次）
    /**
     * Int flag on the location; each nested row carries its own isSn and isBatch, and nothing here
     * keeps those in step with the location's values.
     */
    private int isSn;
    /**
     * Read through getDefaultInventory rather than an is-prefixed getter; it defaults to false
     * when never set.
     */
    private boolean defaultInventory;
    private int isShipperFlag;//是否开启货主 1=开启 0=未开启
    private List<StockPdGoodsInFoDTOsBean> stockPdGoodsInFoDTOs;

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

    public int getIsBatch() {
        return isBatch;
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

    public int getIsShipperFlag() {
        return isShipperFlag;
    }

    public void setIsShipperFlag(int isShipperFlag) {
        this.isShipperFlag = isShipperFlag;
    }

    public void setIsBatch(int isBatch) {
        this.isBatch = isBatch;
    }

    /**
     * One goods row at the location; it implements Cloneable so that clone below can copy it via
     * super.clone instead of throwing.
     */
    public static class StockPdGoodsInFoDTOsBean extends AssistUnitBean implements Cloneable, IAssistBarcodeAndUnitCountRate {

        private int id;
        /**
         * Accessed only through getInventoryCount and setInventoryCount; it defaults to 0.0, and
         * no code here links it to stock.
         */
        private double InventoryCount;
        private int isPd;
        private boolean lock;
        private String goodsId;
        private String goodsNo;
        private String skuBarcode;
        private String goodsName;
        private String batchNo;
        private String batchId;


        private String detailRemark;
        private String goodsWeight;
        private String unit;

        private String mainBarcode;

        private String skuId;
        private String serialNo;
        private String serialNo2;

        private String warehouseId;//库房Id
        private String warehouseName;//库房名称
        /**
         * Written by two setters: setStock(double) stores the value as given and setStock(int)
         * widens it, so setStock(5) stores 5.0.
         */
        private double stock;
        private String ownerId;
        private String positionsId;
        /**
         * The three quantities are kept as strings and never parsed or checked here, so an empty
         * or non-numeric value passes through unchanged.
         */
        private String inQuantity;
        private String outerQuantity;
        private String residualQuantity;
        private String skuName;
        private String sn;
        private ImageBean imgUrl;
        /**
         * The serial lists and box set start empty, but their setters accept null; only getSnList
         * later replaces a null, so getSn2List and getBoxList can return null after a null set.
         */
        private List<SerialAndSerial2Bean> snList = new ArrayList<>();
        private List<SerialAndSerial2Bean> sn2List = new ArrayList<>();
        /**
         * Being a Set, adding the same string twice leaves a single entry.
         */
        private Set<String> boxList = new HashSet<>();

        /**
         * Exposed as isPositionGoods and setPositionGoods; it stays false until
         * setPositionGoods(true) is called.
         */
        private boolean isPositionGoods;//货位内的商品(本货位的商品)
        private int isBatch;//批次问题判断  1=混批，0=不混批（即原批次）
        private int isSn;//sn问题判断  0=关闭，1=开启

        public String getPositionsId() {
            return positionsId;
        }

        public void setPositionsId(String positionsId) {
            this.positionsId = positionsId;
        }


        private boolean isNullPositionBatch = false;//是否是空货位的批次 true:是空货位 false：不是空货位
        /**
         * Unlike the other flags this one starts true, so a new row counts as confirmed until
         * setConfirmGoods(false) is called.
         */
        private boolean confirmGoods = true;//判断盘点单是否是确认盘点 true：是  false:修改盘点

        private String storageUnit;//待入库存最小单位
        private List<ReceiveGoods.UnitInfo> unitList;//辅单位列表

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
         * Lazily fills a null field with a new list and stores it, so items a caller adds to the
         * returned list stay on this row; for example, after setSnList(null), getSnList().add(s)
         * leaves snList holding s.
         */
        public List<SerialAndSerial2Bean> getSnList() {
            if (snList == null) {
                snList = new ArrayList<>();
            }
            return snList;
        }

        public void setSnList(List<SerialAndSerial2Bean> snList) {
            this.snList = snList;
        }

        /**
         * Returns the field as stored, with no null guard, unlike getSnList.
         */
        public List<SerialAndSerial2Bean> getSn2List() {
            return sn2List;
        }

        public void setSn2List(List<SerialAndSerial2Bean> sn2List) {
            this.sn2List = sn2List;
        }

        public Set<String> getBoxList() {
            return boxList;
        }

        public void setBoxList(Set<String> boxList) {
            this.boxList = boxList;
        }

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
         * Overload picked for int arguments; the value widens to double, so setStock(3) and
         * setStock(3.0) leave the same stock.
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

        //浅克隆
        @Override
        public StockPdGoodsInFoDTOsBean clone() {
            // Subclass fields are copied by reference, so the copy and the original share snList,
            // sn2List, boxList, unitList and imgUrl; adding a serial to the copy's snList also
            // adds it to the original's. Give the copy new lists when the two must diverge.
            try {
                return (StockPdGoodsInFoDTOsBean) super.clone();
            } catch (CloneNotSupportedException e) {
                // Reached only if super.clone throws CloneNotSupportedException; callers then get
                // null rather than an exception and must check for it.
                return null;
            }
        }

        public boolean isNullPositionBatch() {
            return isNullPositionBatch;
        }

        public void setNullPositionBatch(boolean nullPositionBatch) {
            isNullPositionBatch = nullPositionBatch;
        }

        /**
         * Serves the unit list for the interface contract; it returns null until setUnitList is
         * called, since the field has no initializer.
         */
        @Override
        public List<ReceiveGoods.UnitInfo> getUnitList() {
            return unitList;
        }

        public void setUnitList(List<ReceiveGoods.UnitInfo> unitList) {
            this.unitList = unitList;
        }

        public String getStorageUnit() {
            return storageUnit;
        }

        public void setStorageUnit(String storageUnit) {
            this.storageUnit = storageUnit;
        }
    }
}
