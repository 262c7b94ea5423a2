/*
 * Carries goods lines and candidate storage slots for a replenishment, plus an int type.
 * GoodsListBean holds one goods line with SKU, barcodes, batch, counts, units, its source slot and
 * an inbound slot, along with row state such as selection and whether a slot was saved.
 * PositionsListBean holds one slot with its counts, batch and the same row state. The two nested
 * types share several field names (positionsId, batchId, storageUnit, savePositionStock,
 * tranPositionStock, hasSavePosition) but are unrelated classes, so values must be copied field by
 * field between them. Apart from GoodsListBean's isSatisfy, no field starts with a non-default
 * value.
 */
package com.example.distribution.bean.repairgoods;

import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.ReceiveGoods;

import java.util.List;

public class ReplenishmentGoodsAndPositions {
    /**
     * Plain int set by whoever builds the object; nothing in this class reads it or limits its
     * range, and it is 0 until set.
     */
    private int type;

    /**
     * Goods lines of the replenishment; null until setGoodsList is called, so callers must check
     * before iterating.
     */
    private List<GoodsListBean> goodsList;
    /**
     * Candidate slots for the goods; like goodsList, null until set.
     */
    private List<PositionsListBean> positionsList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    public List<PositionsListBean> getPositionsList() {
        return positionsList;
    }

    public void setPositionsList(List<PositionsListBean> positionsList) {
        this.positionsList = positionsList;
    }

    /**
     * One goods line keyed by SKU and, where used, batch, with a source slot
     * (positionsId/positionsName) and an inbound slot (inPositionsId/inPositionsName). It
     * implements Cloneable, so clone() can duplicate a line field for field.
     */
    public static class GoodsListBean implements Cloneable{
        private String id;
        private String positionsId;
        private String positionsName;
        private String skuId;
        private String goodsNo;
        private String goodsName;
        private String skuName;
        private String skuBarcode;
        private String mainBarcode;
        private ImageBean imgUrl;
        private String memo;
        private String batchNo;
        private String batchId;
        /**
         * planCount, getCount, actCount and stock are held as text, so arithmetic on them needs
         * parsing first, and a null or non-numeric value must be handled by the caller.
         */
        private String planCount;
        private String getCount;//待收货数量
        /**
         * isBatch and isSn are int values rather than booleans; this class gives no meaning to
         * them, and both read 0 until set.
         */
        private int isBatch;
        private int isSn;
        private String actCount;
        private String stock;
        /**
         * Held as a single String, not a list; the class does not parse it.
         */
        private String batchList;
        private String unitAssistShow;//单位辅助描述
        /**
         * Row selection state, false until setChecked is called; the accessors drop the "is"
         * prefix of the field name and are named isChecked/setChecked.
         */
        private boolean isChecked;//条目是否选中
        /**
         * savePositionStock and tranPositionStock are doubles that read 0.0 until set, kept apart
         * from the text stock field.
         */
        private double savePositionStock;//扣减过的组合货位库存
        private double tranPositionStock;//转换后的组合货位库存
        private String warehouseId;//仓库id
        private String ownerId;//货主
        private String inPositionsId;//入库货位ID
        private String inPositionsName;//入库货位名称
        /**
         * The only field with a non-default start value: a new line counts as satisfied until
         * setSatisfy(false) is called.
         */
        private boolean isSatisfy = true;        //是否作出满足响应,默认满足响应
        /**
         * Unit entries for the goods; a clone shares this same list object with the original.
         */
        private List<ReceiveGoods.UnitInfo> unitList;//存放货品上的单位信息
        private String unitinfo;//单位信息
        private String unit;//单位
        /**
         * Id of the unit used at the current slot, kept as text alongside the unit and unitinfo
         * fields.
         */
        private String storageUnit;//当前货位的单位Id
        /**
         * false on a new line; set by callers once a slot has been saved for it.
         */
        private boolean hasSavePosition;//是否已保存货位

        public boolean isHasSavePosition() {
            return hasSavePosition;
        }

        public void setHasSavePosition(boolean hasSavePosition) {
            this.hasSavePosition = hasSavePosition;
        }

        public boolean isSatisfy() {
            return isSatisfy;
        }

        public void setSatisfy(boolean satisfy) {
            isSatisfy = satisfy;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getInPositionsId() {
            return inPositionsId;
        }

        public void setInPositionsId(String inPositionsId) {
            this.inPositionsId = inPositionsId;
        }

        public String getPlanCount() {
            return planCount;
        }

        public void setPlanCount(String planCount) {
            this.planCount = planCount;
        }

        public String getInPositionsName() {
            return inPositionsName;
        }

        public void setInPositionsName(String inPositionsName) {
            this.inPositionsName = inPositionsName;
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

        public String getUnitinfo() {
            return unitinfo;
        }

        public void setUnitinfo(String unitinfo) {
            this.unitinfo = unitinfo;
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

        public ImageBean getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(ImageBean imgUrl) {
            this.imgUrl = imgUrl;
        }

        /**
         * Declared to return Object although the field is a String, so callers need a cast to use
         * it as text.
         */
        public Object getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }

        public String getBatchId() {
            return batchId;
        }

        public void setBatchId(String batchId) {
            this.batchId = batchId;
        }

        public String getGetCount() {
            return getCount;
        }

        public void setGetCount(String getCount) {
            this.getCount = getCount;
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

        public String getActCount() {
            return actCount;
        }

        public void setActCount(String actCount) {
            this.actCount = actCount;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getBatchList() {
            return batchList;
        }

        public void setBatchList(String batchList) {
            this.batchList = batchList;
        }

        public String getUnitAssistShow() {
            return unitAssistShow;
        }

        public void setUnitAssistShow(String unitAssistShow) {
            this.unitAssistShow = unitAssistShow;
        }

        public double getSavePositionStock() {
            return savePositionStock;
        }

        public void setSavePositionStock(double savePositionStock) {
            this.savePositionStock = savePositionStock;
        }
        public double getTranPositionStock() {
            return tranPositionStock;
        }

        public void setTranPositionStock(double tranPositionStock) {
            this.tranPositionStock = tranPositionStock;
        }

        public String getMainBarcode() {
            return mainBarcode;
        }

        public void setMainBarcode(String mainBarcode) {
            this.mainBarcode = mainBarcode;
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

        public String getPositionsId() {
            return positionsId;
        }

        public void setPositionsId(String positionsId) {
            this.positionsId = positionsId;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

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

        /**
         * Object.clone makes a shallow copy: primitives and String references are copied, while
         * unitList and imgUrl stay shared, so adding to the copy's unit list also changes the
         * original's.
         */
        @Override
        public GoodsListBean clone() {
            try {
                return (GoodsListBean) super.clone();
            } catch (CloneNotSupportedException e) {
                // Since the class implements Cloneable, super.clone() does not throw here, so this
                // branch returning null is not reached in practice.
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * One candidate slot, with planned count, inStock and stock as text, batch, unit and row
     * state. It is not Cloneable and has no clone method, so copies must be built field by field.
     */
    public static class PositionsListBean {
        private String id;
        private String positionsId;
        private String planCount;
        private String positionsName;
        /**
         * inStock and stock are both text; the class does not relate or compare them.
         */
        private String inStock;
        private String stock;
        /**
         * Held as a String rather than a boolean; the class gives no meaning to its values.
         */
        private String isNoPickPosition;
        private String batchId;
        private String batchNo;
        private String unitAssistShow;
        /**
         * savePositionStock and tranPositionStock are doubles that read 0.0 until set.
         */
        private double savePositionStock;//扣减过的组合货位库存
        private double tranPositionStock;//转换后的组合货位库存
        private boolean isChecked;//条目是否选中
        private String warehouseId;//仓库id
        private String ownerId;//货主

        /**
         * false for a new slot until setHasSavePosition(true) is called.
         */
        private boolean hasSavePosition;//是否已保存货位
        private String storageUnit;//当前货位的单位Id
        
        public boolean isHasSavePosition() {
            return hasSavePosition;
        }
        
        public void setHasSavePosition(boolean hasSavePosition) {
            this.hasSavePosition = hasSavePosition;
        }

        public String getPositionsId() {
            return positionsId;
        }

        public void setPositionsId(String positionsId) {
            this.positionsId = positionsId;
        }

        public String getPlanCount() {
            return planCount;
        }

        public void setPlanCount(String planCount) {
            this.planCount = planCount;
        }

        public String getPositionsName() {
            return positionsName;
        }

        public void setPositionsName(String positionsName) {
            this.positionsName = positionsName;
        }

        public String getInStock() {
            return inStock;
        }

        public void setInStock(String inStock) {
            this.inStock = inStock;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getIsNoPickPosition() {
            return isNoPickPosition;
        }

        public void setIsNoPickPosition(String isNoPickPosition) {
            this.isNoPickPosition = isNoPickPosition;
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

        public String getUnitAssistShow() {
            return unitAssistShow;
        }

        public void setUnitAssistShow(String unitAssistShow) {
            this.unitAssistShow = unitAssistShow;
        }

        public double getSavePositionStock() {
            return savePositionStock;
        }

        public void setSavePositionStock(double savePositionStock) {
            this.savePositionStock = savePositionStock;
        }

        public double getTranPositionStock() {
            return tranPositionStock;
        }

        public void setTranPositionStock(double tranPositionStock) {
            this.tranPositionStock = tranPositionStock;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public void setOwnerId(String ownerId) {
            this.ownerId = ownerId;
        }

        public String getWarehouseId() {
            return warehouseId;
        }

        public void setWarehouseId(String warehouseId) {
            this.warehouseId = warehouseId;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStorageUnit() {
            return storageUnit;
        }

        public void setStorageUnit(String storageUnit) {
            this.storageUnit = storageUnit;
        }
    }
}
