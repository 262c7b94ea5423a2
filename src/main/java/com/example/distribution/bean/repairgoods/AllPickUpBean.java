/*
 * Holds one pick-up group keyed by a source location: the outer bean carries the location id and
 * name, two quantity totals, a stock-loaded flag and a list of goods lines. Each GoodsListBean
 * holds one line's ids, planned, task, picked and stock quantities, batch and serial data, unit
 * conversion entries and picked box codes, and it extends AssistUnitBean. Every accessor only
 * reads or writes a field, and nothing computes totals or keeps related fields in step. Callers
 * must therefore update a line and the group totals together, in whatever order their flow needs.
 */
package com.example.distribution.bean.repairgoods;

import df.jky.pda.common.bean.IAssistBarcodeAndUnitCountRate;
import df.jky.pda.common.bean.IHeadPopup;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.router.bean.AssistUnitBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AllPickUpBean {
    /**
     * The group's source location; each goods line also has its own outPositionsId, and nothing
     * here checks that the two agree.
     */
    private String outPositionsId;
    private String outPositionsName;
    /**
     * planCountSum and getCountSum are stored values, not sums worked out from goodsList; for
     * example, lines with getCount 2 and 3 give a getCountSum of 5 only if a caller stores 5.
     */
    private double planCountSum;
    private double getCountSum;
    /**
     * Not initialised, so getGoodsList returns null until setGoodsList is called; callers that
     * iterate it must handle null.
     */
    private List<GoodsListBean> goodsList;
    /**
     * A primitive boolean defaulting to false, so a newly built bean reports stock as not yet
     * loaded until setLoadStock(true) is called.
     */
    private boolean loadStock;//是否已经加载库存

    public boolean isLoadStock() {
        return loadStock;
    }

    public void setLoadStock(boolean loadStock) {
        this.loadStock = loadStock;
    }

    public String getOutPositionsId() {
        return outPositionsId;
    }

    public void setOutPositionsId(String outPositionsId) {
        this.outPositionsId = outPositionsId;
    }

    public String getOutPositionsName() {
        return outPositionsName;
    }

    public void setOutPositionsName(String outPositionsName) {
        this.outPositionsName = outPositionsName;
    }

    public double getPlanCountSum() {
        return planCountSum;
    }

    public void setPlanCountSum(double planCountSum) {
        this.planCountSum = planCountSum;
    }

    public double getGetCountSum() {
        return getCountSum;
    }

    public void setGetCountSum(double getCountSum) {
        this.getCountSum = getCountSum;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    /**
     * Keeps the caller's list object itself, not a copy, so later changes to that list show
     * through getGoodsList.
     */
    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * One goods line of the group; its numeric quantities are doubles defaulting to 0 and its
     * flags booleans defaulting to false, so an unset line reads as zero quantity, not locked and
     * not current.
     */
    public static class GoodsListBean extends AssistUnitBean implements IAssistBarcodeAndUnitCountRate{

        /**
         * Starts as an empty list, so getSnList returns non-null unless setSnList is later given
         * null.
         */
        private List<SerialAndSerial2Bean> snList = new ArrayList<>();

        /**
         * Stored apart from planCount, getCount and pickCount; no method here links these
         * quantities.
         */
        private double actCount;//箱码和库位码商品任务数量

        private String outPositionsId;
        /**
         * Typed as Object, so any value a caller stores is kept as is, and users must check its
         * runtime type before treating it as a string or number.
         */
        private Object id;
        private String skuId;
        private String inPositionsId;//送货地点id
        private double planCount;//计划数量
        private String inPositionsName;
        private String outPositionsName;
        private String goodsNo;
        private String goodsName;
        private String unitinfo;
        /**
         * One field behind two accessor pairs: getBarcode/setBarcode and
         * getSkuBarcode/setSkuBarcode both read and write it, so a write through either pair shows
         * in both.
         */
        private String skuBarcode;
        /**
         * Also exposed as getSpecNo/setSpecNo, so setting a spec number overwrites the SKU name
         * and the other way round.
         */
        private String skuName;
        private String memo;//备注
        private String outPositionTime;
        private String batchNo;//批次编号
        private String batchId;//批次id
        /**
         * Held as Strings, unlike planCount and getCount, so they must be parsed before any
         * arithmetic and may be null.
         */
        private String shelveCount;//上架数量
        private String onShelveCount;//待上架数量
        private String finishTime;//上架时间
        /**
         * getCount, pickCount and oldGetCount are independent fields; a line with planCount 10 and
         * getCount 4 gets pickCount 6 only if a caller computes and stores it.
         */
        private double getCount;//取货数量
        private double useStock;//使用库存
        /**
         * Elements are the nested unitInfo type, not ReceiveGoods.UnitInfo as in unitList, so one
         * list cannot be assigned to the other.
         */
        private List<unitInfo> unitInfoList;//箱码单位换算
        private String isBatch;//是否启用批次管理
        private String isSn;
        private String mainBarcode;
        private boolean locking;//锁定库存是否拿到
        private boolean current;//当前任务
        private double pickCount;//箱码任务剩余数量。
        private double oldGetCount;//同一库位 同一商品 之前已拣货商品数量。
        /**
         * A plain double; no conversion between this and countRate in unitInfoList happens in this
         * class.
         */
        private double baseUnitCount;//箱码单位利用率和基准单位，数量后要添加基准单位。
        /**
         * stock is numeric while stockUnitAssistShow is a separate String; neither is derived from
         * the other here.
         */
        private double stock;
        private String stockUnitAssistShow;
        private List<ReceiveGoods.UnitInfo> unitList;//使用辅助单位控件
        private String storageUnit;//商品存储单位
        private boolean confirmGoods;//手动确认商品
        /**
         * Starts empty so callers can append without a null check; it is the same list object
         * until setBoxNoList replaces it.
         */
        private List<String> boxNoList = new ArrayList<>();//已拣箱码

        /**
         * Overrides a supertype method by returning the stored unitList, which is null until
         * setUnitList is called.
         */
        @Override
        public List<ReceiveGoods.UnitInfo> getUnitList() {
            return unitList;
        }

        public String getMainBarcode() {
            return mainBarcode;
        }

        public List<SerialAndSerial2Bean> getSnList() {
            return snList;
        }

        public void setSnList(List<SerialAndSerial2Bean> snList) {
            this.snList = snList;
        }

        public double getActCount() {
            return actCount;
        }

        public void setActCount(double actCount) {
            this.actCount = actCount;
        }
        public String getOutPositionsId() {
            return outPositionsId;
        }

        public void setOutPositionsId(String outPositionsId) {
            this.outPositionsId = outPositionsId;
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

        public double getPlanCount() {
            return planCount;
        }

        public void setPlanCount(double planCount) {
            this.planCount = planCount;
        }

        public String getInPositionsName() {
            return inPositionsName;
        }

        public void setInPositionsName(String inPositionsName) {
            this.inPositionsName = inPositionsName;
        }

        public String getOutPositionsName() {
            return outPositionsName;
        }

        public void setOutPositionsName(String outPositionsName) {
            this.outPositionsName = outPositionsName;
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

        /**
         * Reads skuBarcode, the same field that getSkuBarcode returns.
         */
        public String getBarcode() {
            return skuBarcode;
        }

        public void setBarcode(String barcode) {
            this.skuBarcode = barcode;
        }

        public String getUnitinfo() {
            return unitinfo;
        }

        public void setUnitinfo(String unitinfo) {
            this.unitinfo = unitinfo;
        }

        /**
         * Returns skuName; there is no separate spec field.
         */
        public String getSpecNo() {
            return skuName;
        }

        public void setSpecNo(String specNo) {
            this.skuName = specNo;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getOutPositionTime() {
            return outPositionTime;
        }

        public void setOutPositionTime(String outPositionTime) {
            this.outPositionTime = outPositionTime;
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

        public String getShelveCount() {
            return shelveCount;
        }

        public void setShelveCount(String shelveCount) {
            this.shelveCount = shelveCount;
        }

        public String getOnShelveCount() {
            return onShelveCount;
        }

        public void setOnShelveCount(String onShelveCount) {
            this.onShelveCount = onShelveCount;
        }

        public String getFinishTime() {
            return finishTime;
        }

        public void setFinishTime(String finishTime) {
            this.finishTime = finishTime;
        }

        public double getGetCount() {
            return getCount;
        }

        public void setGetCount(double getCount) {
            this.getCount = getCount;
        }

        public void setMainBarcode(String mainBarcode) {
            this.mainBarcode = mainBarcode;
        }

        public void setUnitList(List<ReceiveGoods.UnitInfo> unitList) {
            this.unitList = unitList;
        }

        /**
         * A unit row whose base-unit flag is a String, whereas unitInfo holds the same flag as an
         * int.
         */
        public static class unitinfoBean {
            private String unitName;
            private String isBaseUnit;

            public String getUnitName() {
                return unitName;
            }

            public void setUnitName(String unitName) {
                this.unitName = unitName;
            }

            public String getIsBaseUnit() {
                return isBaseUnit;
            }

            public void setIsBaseUnit(String isBaseUnit) {
                this.isBaseUnit = isBaseUnit;
            }
        }

        public double getUseStock() {
            return useStock;
        }

        public void setUseStock(double useStock) {
            this.useStock = useStock;
        }

        public String getSkuBarcode() {
            return skuBarcode;
        }

        public void setSkuBarcode(String skuBarcode) {
            this.skuBarcode = skuBarcode;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        /**
         * Returns imgUrl, which stays null until setImgUrl is called.
         */
        public ImageBean getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(ImageBean imgUrl) {
            this.imgUrl = imgUrl;
        }

        public List<unitInfo> getUnitInfoList() {
            return unitInfoList;
        }

        public void setUnitInfoList(List<unitInfo> unitInfoList) {
            this.unitInfoList = unitInfoList;
        }

        public String getIsBatch() {
            return isBatch;
        }

        public void setIsBatch(String isBatch) {
            this.isBatch = isBatch;
        }

        /**
         * Declared after its accessors; Java lets any member use a field wherever it is declared
         * in the class body.
         */
        private  ImageBean imgUrl;

        public String getIsSn() {
            return isSn;
        }

        public void setIsSn(String isSn) {
            this.isSn = isSn;
        }

        /**
         * Returns the Object exactly as stored, so no conversion to a string or number happens
         * here.
         */
        public Object getId() {
            return id;
        }

        public void setId(Object id) {
            this.id = id;
        }

        public boolean isLocking() {
            return locking;
        }

        public void setLocking(boolean locking) {
            this.locking = locking;
        }

        public boolean isCurrent() {
            return current;
        }

        public void setCurrent(boolean current) {
            this.current = current;
        }

        /**
         * Changed only through setPickCount; picking does not decrease it automatically.
         */
        public double getPickCount() {
            return pickCount;
        }

        public void setPickCount(double pickCount) {
            this.pickCount = pickCount;
        }

        public double getOldGetCount() {
            return oldGetCount;
        }

        public void setOldGetCount(double oldGetCount) {
            this.oldGetCount = oldGetCount;
        }

        public double getBaseUnitCount() {
            return baseUnitCount;
        }

        public void setBaseUnitCount(double baseUnitCount) {
            this.baseUnitCount = baseUnitCount;
        }

        /**
         * Conversion entry for one unit; countRate is a BigDecimal, so decimal rates keep their
         * exact value.
         */
        public static class unitInfo implements IHeadPopup {
            private String unitId;//单位id
            private String unitName;//单位
            private int isBaseUnit;//是否基准单位 1：是 0：否
            private BigDecimal countRate;

            /**
             * Leaves ids, name and countRate null and isBaseUnit 0, so such an entry reads as not
             * the base unit.
             */
            public unitInfo() {
            }

            public unitInfo(String unitId, String unitName, int isBaseUnit, BigDecimal countRate) {
                this.unitId = unitId;
                this.unitName = unitName;
                this.isBaseUnit = isBaseUnit;
                this.countRate = countRate;
            }

            /**
             * unitId is read and written only through getUntiId and setUntiId; there is no
             * accessor named getUnitId.
             */
            public String getUntiId() {
                return unitId;
            }

            public void setUntiId(String unitId) {
                this.unitId = unitId;
            }

            public String getUnitName() {
                return unitName;
            }

            public void setUnitName(String unitName) {
                this.unitName = unitName;
            }

            public BigDecimal getCountRate() {
                return countRate;
            }

            public void setCountRate(BigDecimal countRate) {
                this.countRate = countRate;
            }

            public int getIsBaseUnit() {
                return isBaseUnit;
            }

            public void setIsBaseUnit(int isBaseUnit) {
                this.isBaseUnit = isBaseUnit;
            }

            /**
             * Supplies unitName as the IHeadPopup name, so an entry built with the no-arg
             * constructor returns null here.
             */
            @Override
            public String getName() {
                return unitName;
            }
        }

        public double getStock() {
            return stock;
        }

        public void setStock(double stock) {
            this.stock = stock;
        }

        public String getStockUnitAssistShow() {
            return stockUnitAssistShow;
        }

        public void setStockUnitAssistShow(String stockUnitAssistShow) {
            this.stockUnitAssistShow = stockUnitAssistShow;
        }

        public String getStorageUnit() {
            return storageUnit;
        }

        public void setStorageUnit(String storageUnit) {
            this.storageUnit = storageUnit;
        }

        public boolean isConfirmGoods() {
            return confirmGoods;
        }

        public void setConfirmGoods(boolean confirmGoods) {
            this.confirmGoods = confirmGoods;
        }

        /**
         * Returns the live list, so adding a box code to the result changes this bean.
         */
        public List<String> getBoxNoList() {
            return boxNoList;
        }

        /**
         * Stores the given list itself; passing null makes later getBoxNoList calls return null.
         */
        public void setBoxNoList(List<String> boxNoList) {
            this.boxNoList = boxNoList;
        }
    }
}
