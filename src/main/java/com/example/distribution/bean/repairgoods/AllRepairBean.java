/*
 * Holds one task's data between a source and a destination location: the outer bean carries both
 * locations, plan, picked and task totals (one of them in base units) and the goods lines. Each
 * GoodsListBean holds one line's ids, quantities, batch, mix and serial flags, a unique key,
 * storage units, unit conversion entries and picked box codes, and it extends AssistUnitBean.
 * Every accessor only reads or writes a field, so totals are never derived from the lines and
 * callers must keep them consistent. The nested unitInfo and unitinfoBean types match those in
 * AllPickUpBean field for field but are distinct classes, so lists of one type cannot be passed
 * where the other is expected.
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

public class AllRepairBean {
    /**
     * planCountSum and getCountSum are stored, not summed from goodsList, so changing a line's
     * count leaves them unchanged until a caller resets them.
     */
    private double planCountSum;
    private double getCountSum;
    /**
     * Kept apart from actCountSumByUnit; for example, a task of 2 boxes at countRate 12 yields 24
     * there only if a caller multiplies and stores it.
     */
    private double actCountSum;//总任务数量
    private double actCountSumByUnit;//根据基准单位换算的总任务数量
    /**
     * Group-level source and destination; each goods line carries its own copies, and nothing here
     * checks that they match.
     */
    private String outPositionsId;
    private String outPositionsName;
    private String inPositionsId;
    private String inPositionsName;
    /**
     * Not initialised, so getGoodsList returns null until setGoodsList is called.
     */
    private List<GoodsListBean> goodsList;

    public double getActCountSum() {
        return actCountSum;
    }

    public void setActCountSum(double actCountSum) {
        this.actCountSum = actCountSum;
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

    public String getInPositionsId() {
        return inPositionsId;
    }

    public void setInPositionsId(String inPositionsId) {
        this.inPositionsId = inPositionsId;
    }

    public String getInPositionsName() {
        return inPositionsName;
    }

    public void setInPositionsName(String inPositionsName) {
        this.inPositionsName = inPositionsName;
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
     * Keeps the caller's list itself, so later edits to that list show through this bean.
     */
    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    public double getActCountSumByUnit() {
        return actCountSumByUnit;
    }

    public void setActCountSumByUnit(double actCountSumByUnit) {
        this.actCountSumByUnit = actCountSumByUnit;
    }

    /**
     * One goods line; doubles default to 0 and booleans to false, so an unset line reads as zero
     * quantity, not locked, not current and not confirmed.
     */
    public static class GoodsListBean extends AssistUnitBean implements IAssistBarcodeAndUnitCountRate{

        /**
         * Both lists start empty so callers can append without null checks; the setters replace
         * them with the caller's list object.
         */
        private List<String> boxNoList = new ArrayList<>();//已拣箱码
        private List<SerialAndSerial2Bean> snList = new ArrayList<>();

        /**
         * Stored apart from planCount, getCount and pickCount; no method here links them.
         */
        private double actCount;//箱码和库位码商品任务数量

        /**
         * Plain String with no uniqueness check in this class; callers that key lines by it must
         * keep it unique themselves.
         */
        private String uniqueKey;//给库位码和箱码设置的唯一key
        /**
         * A String here, whereas the pick-up line's id is an Object.
         */
        private String id;
        private String skuId;
        private String inPositionsId;//送货地点id
        private double planCount;//计划数量
        private String inPositionsName;
        private String outPositionsId;
        private String outPositionsName;
        private String goodsNo;
        private String goodsName;
        private String unitinfo;
        private String skuBarcode;
        private String skuName;
        private String memo;//备注
        private String outPositionTime;
        private String batchNo;//批次编号
        private String batchId;//批次id
        /**
         * Held as Strings, unlike the double quantities, so they must be parsed before any
         * arithmetic and may be null.
         */
        private String shelveCount;//上架数量
        private String onShelveCount;//待上架数量
        private String finishTime;//上架时间
        private double getCount;//取货数量
        private double useStock;//使用库存
        private List<unitInfo> unitInfoList;//箱码单位换算
        private String isBatch;//是否启用批次管理
        private String isSn;
        /**
         * Flags kept as Strings, like isBatch and isSn; nothing here limits their values, so
         * comparisons must use the exact strings callers store.
         */
        private String isBatchMix;
        private String isMultiGoods;
        private String mainBarcode;
        private boolean locking;//锁定库存是否拿到
        private boolean current;//当前任务
        /**
         * pickCount and oldActCount are not updated from getCount or actCount; a line with
         * actCount 10 and getCount 4 gets a pickCount of 6 only if a caller stores it.
         */
        private double pickCount;//取货数量，算剩余数量。
        private double oldActCount;//同一库位 同一商品 之前已拣货商品数量。
        /**
         * Stays null until setImgUrl is called.
         */
        private  ImageBean imgUrl;
        /**
         * A list of ReceiveGoods.UnitInfo, separate from unitInfoList, whose elements are the
         * nested unitInfo type.
         */
        private List<ReceiveGoods.UnitInfo> unitList;//使用辅助单位控件
        /**
         * storageUnit, selectStorageUnit and positionStorageUnit are three independent Strings;
         * setting one leaves the others unchanged.
         */
        private String storageUnit;//商品存储单位
        private String selectStorageUnit;
        private String positionStorageUnit;//商品存储单位
        private boolean confirmGoods;//手动确认商品

        /**
         * Overrides a supertype method by returning the stored unitList, which is null until
         * setUnitList is called.
         */
        @Override
        public List<ReceiveGoods.UnitInfo> getUnitList() {
            return unitList;
        }

        public List<SerialAndSerial2Bean> getSnList() {
            return snList;
        }

        public void setSnList(List<SerialAndSerial2Bean> snList) {
            this.snList = snList;
        }

        /**
         * Returns the live list, so adding a box code to the result changes this bean.
         */
        public List<String> getBoxNoList() {
            return boxNoList;
        }

        public void setBoxNoList(List<String> boxNoList) {
            this.boxNoList = boxNoList;
        }

        public boolean isConfirmGoods() {
            return confirmGoods;
        }

        public void setConfirmGoods(boolean confirmGoods) {
            this.confirmGoods = confirmGoods;
        }

        public List<unitInfo> getUnitInfoList() {
            return unitInfoList;
        }

        public void setUnitInfoList(List<unitInfo> unitInfoList) {
            this.unitInfoList = unitInfoList;
        }

        /**
         * Changed only through setOldActCount; picking more does not raise it automatically.
         */
        public double getOldActCount() {
            return oldActCount;
        }

        public void setOldActCount(double oldActCount) {
            this.oldActCount = oldActCount;
        }

        public boolean isCurrent() {
            return current;
        }

        public void setCurrent(boolean current) {
            this.current = current;
        }

        public boolean isLocking() {
            return locking;
        }

        public void setLocking(boolean locking) {
            this.locking = locking;
        }

        public double getPickCount() {
            return pickCount;
        }

        public void setPickCount(double pickCount) {
            this.pickCount = pickCount;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public ImageBean getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(ImageBean imgUrl) {
            this.imgUrl = imgUrl;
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

        public String getUnitinfo() {
            return unitinfo;
        }

        public void setUnitinfo(String unitinfo) {
            this.unitinfo = unitinfo;
        }

        /**
         * Returns skuName, the same field as getSkuName; setSpecNo below overwrites it.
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

        public String getIsBatch() {
            return isBatch;
        }

        public void setIsBatch(String isBatch) {
            this.isBatch = isBatch;
        }

        public String getIsSn() {
            return isSn;
        }

        public void setIsSn(String isSn) {
            this.isSn = isSn;
        }

        public double getUseStock() {
            return useStock;
        }

        public void setUseStock(double useStock) {
            this.useStock = useStock;
        }

        public double getActCount() {
            return actCount;
        }

        public void setActCount(double actCount) {
            this.actCount = actCount;
        }

        public String getUniqueKey() {
            return uniqueKey;
        }

        public void setUniqueKey(String uniqueKey) {
            this.uniqueKey = uniqueKey;
        }

        public String getIsBatchMix() {
            return isBatchMix;
        }

        public void setIsBatchMix(String isBatchMix) {
            this.isBatchMix = isBatchMix;
        }

        public String getIsMultiGoods() {
            return isMultiGoods;
        }

        public void setIsMultiGoods(String isMultiGoods) {
            this.isMultiGoods = isMultiGoods;
        }

        public String getMainBarcode() {
            return mainBarcode;
        }

        public void setMainBarcode(String mainBarcode) {
            this.mainBarcode = mainBarcode;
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

        public String getSelectStorageUnit() {
            return selectStorageUnit;
        }

        public void setSelectStorageUnit(String selectStorageUnit) {
            this.selectStorageUnit = selectStorageUnit;
        }

        public String getPositionStorageUnit() {
            return positionStorageUnit;
        }

        public void setPositionStorageUnit(String positionStorageUnit) {
            this.positionStorageUnit = positionStorageUnit;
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
             * Supplies unitName as the IHeadPopup name, so it returns null for an entry built with
             * the no-arg constructor.
             */
            @Override
            public String getName() {
                return unitName;
            }
        }

        /**
         * A unit row whose base-unit flag is a String, whereas unitInfo holds it as an int with 1
         * and 0.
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
    }
}
