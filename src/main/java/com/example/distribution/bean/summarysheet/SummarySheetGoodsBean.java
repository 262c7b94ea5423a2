/*
 * Models a nested structure in which the outer bean groups a list of GoodListBean rows under one
 * position with its needPick and pickCount values. Each GoodListBean carries a SKU's identity,
 * unit data and counts, plus optional lists of BatchInfoListBean, unit info and WaveDetailListBean
 * entries. Each BatchInfoListBean holds per-batch counts and flags. GoodListBean plugs into
 * IQuantityConversion through getUnit, getTargetUnit and getUnitList, and BatchInfoListBean plugs
 * into IBatch through getBatchNo. All state is plain fields, with no validation and no derived
 * values.
 */
package com.example.distribution.bean.summarysheet;

import com.example.distribution.bean.IQuantityConversion;
import com.example.distribution.bean.wave.WaveDetailListBean;

import df.jky.pda.common.bean.IBatch;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.ReceiveGoods;

import java.util.ArrayList;
import java.util.List;

public class SummarySheetGoodsBean {

    private String positionName;
    private String positionsId;
    /**
     * The outer counts are not computed from goodList, since nothing here sums the rows, so
     * needPick and pickCount hold only what a setter put in.
     */
    private double needPick;
    private double pickCount;
    /**
     * Starts as an empty ArrayList, so getGoodList returns a list that can be iterated or added to
     * without a null check until setGoodList replaces it, possibly with null.
     */
    private List<GoodListBean> goodList = new ArrayList<>();

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public double getNeedPick() {
        return needPick;
    }

    public void setNeedPick(double needPick) {
        this.needPick = needPick;
    }

    public double getPickCount() {
        return pickCount;
    }

    public void setPickCount(double pickCount) {
        this.pickCount = pickCount;
    }

    public List<GoodListBean> getGoodList() {
        return goodList;
    }

    /**
     * Stores the given list reference itself, so later changes to the caller's list show up
     * through getGoodList, and changes made through getGoodList show up in the caller's list.
     */
    public void setGoodList(List<GoodListBean> goodList) {
        this.goodList = goodList;
    }

    /**
     * GoodListBean is static, so rows can be created without an enclosing SummarySheetGoodsBean
     * instance.
     */
    public static class GoodListBean implements IQuantityConversion {

        private String goodsAttr;
        private String ownerId;
        private String skuId;
        /**
         * isBatch and isSn are Strings, not booleans, so any test on them compares text, and their
         * accessors are getIsBatch and getIsSn.
         */
        private String isBatch;
        private String isSn;
        private String skuBarcode;
        private String mainBarcode;
        private String goodsName;
        private String goodsNo;
        /**
         * imgUrl is typed ImageBean, not String.
         */
        private ImageBean imgUrl;
        private String skuName;
        private String unit;
        private String selectUnit;
        private String storageUnit;
        /**
         * The count fields are double, so sums of fractions are not exact: 0.1 + 0.2 gives
         * 0.30000000000000004, and exact equality between that sum and 0.3 is false.
         */
        private double needPick;
        private double pickCount;
        private double pickedCount;
        private double stock;
        /**
         * No method here copies pickCount into oldPickCount or the reverse, and each changes only
         * through its own setter.
         */
        private double oldPickCount;
        private double actualCount;
        private boolean isSelected = false;
        /**
         * position is a primitive int, so an unset row reads 0 rather than null.
         */
        private int position;
        private String positionsName;
        /**
         * The row keeps its own positionsName and positionsId, separate from the outer bean's
         * positionName and positionsId, and nothing here keeps them in step.
         */
        private String positionsId;
        private boolean isOverPick = false;
        private String unitAssistShow;

        /**
         * batchInfoList, unitList and detailList have no initializer, so they are null until set,
         * and callers must check for null before iterating.
         */
        private List<BatchInfoListBean> batchInfoList;
        private List<ReceiveGoods.UnitInfo> unitList;
        private List<WaveDetailListBean> detailList;//作业单明细
        public String getGoodsAttr() {
            return goodsAttr;
        }

        public void setGoodsAttr(String goodsAttr) {
            this.goodsAttr = goodsAttr;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public void setOwnerId(String ownerId) {
            this.ownerId = ownerId;
        }

        public double getActualCount() {
            return actualCount;
        }

        public void setActualCount(double actualCount) {
            this.actualCount = actualCount;
        }

        public String getPositionsName() {
            return positionsName;
        }

        public void setPositionsName(String positionsName) {
            this.positionsName = positionsName;
        }

        /**
         * The accessor pair is isSelected/setSelected, so JavaBeans introspection reports this as
         * a property named selected.
         */
        public boolean isSelected() {
            return isSelected;
        }

        public String getPositionsId() {
            return positionsId;
        }

        public void setPositionsId(String positionsId) {
            this.positionsId = positionsId;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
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

        public String getSkuBarcode() {
            return skuBarcode;
        }

        public void setSkuBarcode(String skuBarcode) {
            this.skuBarcode = skuBarcode;
        }

        public String getMainBarcode() {
            return mainBarcode;
        }

        public void setMainBarcode(String mainBarcode) {
            this.mainBarcode = mainBarcode;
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
         * getUnit reports the unit field to IQuantityConversion and is independent of selectUnit
         * and storageUnit, each of which has its own setter.
         */
        @Override
        public String getUnit() {
            return unit;
        }

        /**
         * Reads selectUnit, the same field getSelectUnit returns, so setSelectUnit changes what
         * getTargetUnit reports and both getters always return the same value.
         */
        @Override
        public String getTargetUnit() {
            return selectUnit;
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

        public double getNeedPick() {
            return needPick;
        }

        public void setNeedPick(double needPick) {
            this.needPick = needPick;
        }

        public double getPickCount() {
            return pickCount;
        }

        public void setPickCount(double pickCount) {
            this.pickCount = pickCount;
        }

        public double getOldPickCount() {
            return oldPickCount;
        }

        public double getStock() {
            return stock;
        }

        public void setStock(double stock) {
            this.stock = stock;
        }

        public void setOldPickCount(double oldPickCount) {
            this.oldPickCount = oldPickCount;
        }

        public List<BatchInfoListBean> getBatchInfoList() {
            return batchInfoList;
        }

        public void setBatchInfoList(List<BatchInfoListBean> batchInfoList) {
            this.batchInfoList = batchInfoList;
        }

        public List<WaveDetailListBean> getDetailList() {
            return detailList;
        }

        public void setDetailList(List<WaveDetailListBean> detailList) {
            this.detailList = detailList;
        }

        public boolean isOverPick() {
            return isOverPick;
        }

        public void setOverPick(boolean overPick) {
            isOverPick = overPick;
        }

        public double getPickedCount() {
            return pickedCount;
        }

        public void setPickedCount(double pickedCount) {
            this.pickedCount = pickedCount;
        }

        public String getStorageUnit() {
            return storageUnit;
        }

        public void setStorageUnit(String storageUnit) {
            this.storageUnit = storageUnit;
        }

        /**
         * getUnitList is the third IQuantityConversion method here and may return null, since
         * unitList has no initializer.
         */
        @Override
        public List<ReceiveGoods.UnitInfo> getUnitList() {
            return unitList;
        }

        public void setUnitList(List<ReceiveGoods.UnitInfo> unitList) {
            this.unitList = unitList;
        }

        public String getSelectUnit() {
            return selectUnit;
        }

        public void setSelectUnit(String selectUnit) {
            this.selectUnit = selectUnit;
        }

        /**
         * Extends IBatch and overrides getBatchNo to return its own batchNo field. It also has its
         * own isOverPick flag, separate from the one on GoodListBean.
         */
        public static class BatchInfoListBean extends IBatch {
            private boolean isOverPick = false;
            private String batchId;
            private String batchNo;
            /**
             * isLocking has no initializer and, as a primitive boolean, starts false; its
             * accessors are isLocking and setLocking.
             */
            private boolean isLocking;
            private double actualCount;
            private double batchPick;
            /**
             * Per-batch counts are plain doubles that start at 0.0, and no method ties batchPick,
             * oldBatchPick, pickedBatchPick or actualCount to each other or to the row's totals.
             */
            private double batchAmount;
            private double oldBatchPick;
            private double pickedBatchPick;

            public double getActualCount() {
                return actualCount;
            }

            public void setActualCount(double actualCount) {
                this.actualCount = actualCount;
            }

            public double getOldBatchPick() {
                return oldBatchPick;
            }

            public void setOldBatchPick(double oldBatchPick) {
                this.oldBatchPick = oldBatchPick;
            }

            public double getPickedBatchPick() {
                return pickedBatchPick;
            }

            public void setPickedBatchPick(double pickedBatchPick) {
                this.pickedBatchPick = pickedBatchPick;
            }

            public boolean isLocking() {
                return isLocking;
            }

            public void setLocking(boolean locking) {
                isLocking = locking;
            }

            public String getBatchId() {
                return batchId;
            }

            public void setBatchId(String batchId) {
                this.batchId = batchId;
            }

            @Override
            public String getBatchNo() {
                return batchNo;
            }

            public void setBatchNo(String batchNo) {
                this.batchNo = batchNo;
            }

            public double getBatchAmount() {
                return batchAmount;
            }

            public void setBatchAmount(double batchAmount) {
                this.batchAmount = batchAmount;
            }

            public double getBatchPick() {
                return batchPick;
            }

            public void setBatchPick(double batchPick) {
                this.batchPick = batchPick;
            }

            public boolean isOverPick() {
                return isOverPick;
            }

            /**
             * Changes only this batch's flag; the owning GoodListBean's isOverPick is not updated.
             */
            public void setOverPick(boolean overPick) {
                isOverPick = overPick;
            }
        }
    }
}
