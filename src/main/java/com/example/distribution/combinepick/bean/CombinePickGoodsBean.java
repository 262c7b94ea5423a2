/*
 * Models one pick position as read from JSON: the position's name and id, its required and picked
 * quantities, and the goods to pick there as GoodListBean entries. A GoodListBean carries a SKU's
 * barcodes, names, image, units and quantities, plus nested batch rows and detail rows. It exposes
 * its base unit, selected unit and unit list through the two conversion interfaces it implements.
 * Every type here is a plain holder: setters store what they receive, getters return it, and no
 * method computes, checks or links one field to another. Totals such as the position's pickCount
 * are therefore only as consistent as the code that fills them.
 */
package com.example.distribution.combinepick.bean;

import com.example.distribution.bean.IQuantityConversion;
import com.example.distribution.widget.PaneDistBean;
import com.google.gson.annotations.SerializedName;

import df.jky.pda.common.bean.IAssistBarcodeAndUnitCountRate;
import df.jky.pda.common.bean.IBatch;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.ReceiveGoods;

import java.util.List;

public class CombinePickGoodsBean {


    private String positionName;
    private String positionsId;
    /**
     * Quantities are doubles, so fractional amounts such as 1.5 pass through unchanged, and
     * nothing checks that pickCount stays at or below needPick.
     */
    private double needPick;
    private double pickCount;
    /**
     * Gson reads and writes this list under the JSON key goodDTOList rather than the field name.
     * No other field here carries an annotation, so under Gson's default naming each field name is
     * its JSON key, and renaming a field changes the wire format.
     */
    @SerializedName("goodDTOList")
    private List<GoodListBean> goodList;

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
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getGoodList.
     */
    public void setGoodList(List<GoodListBean> goodList) {
        this.goodList = goodList;
    }

    /**
     * Only getUnit, getTargetUnit and getUnitList serve the two interfaces; every other member is
     * plain storage.
     */
    public static class GoodListBean implements IAssistBarcodeAndUnitCountRate, IQuantityConversion {
        private String goodsAttr;
        private String ownerId;
        private String positionsName;
        private String positionsId;
        /**
         * Gson builds this class through its implicit no-argument constructor, so this initializer
         * runs and a JSON object without the isSelected key leaves the row unselected.
         */
        private boolean isSelected = false;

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

        public String getPositionsName() {
            return positionsName;
        }

        public void setPositionsName(String positionsName) {
            this.positionsName = positionsName;
        }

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

        /**
         * 商品唯一标识
         */
        private String skuId;
        /**
         * 是否启用批次拣货
         */
        private String isBatch;
        /**
         * 是否启用序列号拣货
         */
        private String isSn;
        /**
         * 主条码
         */
        private String mainBarcode;

        /**
         * skuBarcode sits beside mainBarcode with its own accessors, and nothing in this class
         * prefers one over the other.
         */
        private String skuBarcode;
        /**
         * 商品货号
         */
        private String goodsNo;
        /**
         * 商品名称
         */
        private String goodsName;
        /**
         * 规格名称
         */
        private String skuName;
        /**
         * 商品图片
         */
        private ImageBean imgUrl;
        /**
         * 基本计量单位
         */
        private String unit;

        /**
         * unitAssistShow is stored apart from unit and unitList and is never derived from them, so
         * it changes only through its setter or deserialization.
         */
        private String unitAssistShow;
        /**
         * 应领货数量
         */
        private double needPick;
        /**
         * 已拣货数量
         */
        private double pickCount;
        /**
         * 拣货前的已拣货数量
         */
        private double oldPickCount;
        /**
         * 批次号批次量信息list
         */
        private List<BatchInfoListBean> batchInfoList;

        /**
         * Detail rows are DetailListBean, which adds gift fields to PaneDistBean. Nothing
         * initialises this list, so it stays null when the input lacks it.
         */
        private List<DetailListBean> detailList;
        /**
         * 存储单位
         */
        private String storageUnit;
        /**
         * 换算单位
         */
        private List<ReceiveGoods.UnitInfo> unitList;
        /**
         * 选中单位
         */
        private String selectUnit;
        /**
         * 是否需要语音提示数量，true 需要语音提示
         */
        private boolean isNeedCountSpeeked;

        /**
         * A plain int that defaults to 0; this class does not tie it to positionsId or
         * positionsName.
         */
        private int position;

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

        @Override
        public String getUnit() {
            return unit;
        }

        /**
         * Conversion code reading this bean gets unit as the source and selectUnit as the target.
         * With unit "piece" and selectUnit "box" it sees piece to box, and a null selectUnit comes
         * through as a null target.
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

        public void setOldPickCount(double oldPickCount) {
            this.oldPickCount = oldPickCount;
        }

        public List<BatchInfoListBean> getBatchInfoList() {
            return batchInfoList;
        }

        public void setBatchInfoList(List<BatchInfoListBean> batchInfoList) {
            this.batchInfoList = batchInfoList;
        }

        public List<DetailListBean> getDetailList() {
            return detailList;
        }

        public void setDetailList(List<DetailListBean> detailList) {
            this.detailList = detailList;
        }

        public String getStorageUnit() {
            return storageUnit;
        }

        public void setStorageUnit(String storageUnit) {
            this.storageUnit = storageUnit;
        }

        /**
         * Returns the stored list itself, so unit-rate lookups see any later change made to that
         * list object or any replacement set through setUnitList.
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

        public boolean isNeedCountSpeeked() {
            return isNeedCountSpeeked;
        }

        public void setNeedCountSpeeked(boolean needCountSpeeked) {
            isNeedCountSpeeked = needCountSpeeked;
        }

        /**
         * Adds a gift flag, held as a String rather than a boolean, and a gift quantity to
         * whatever PaneDistBean holds.
         */
        public static class DetailListBean extends PaneDistBean {
            private String isGift;
            private double giftCount;

            public String getIsGift() {
                return isGift;
            }

            public void setIsGift(String isGift) {
                this.isGift = isGift;
            }

            public double getGiftCount() {
                return giftCount;
            }

            public void setGiftCount(double giftCount) {
                this.giftCount = giftCount;
            }
        }

        /**
         * Overrides getBatchNo from IBatch to return this row's own batchNo. batchAmount,
         * batchPick and oldBatchPick are independent doubles, and nothing checks that batchPick
         * stays within batchAmount.
         */
        public static class BatchInfoListBean extends IBatch {


            private String batchNo;
            private double batchAmount;
            private double batchPick;
            /**
             * Only stored and returned; nothing in this class reads the lock flag to block changes
             * to batchPick.
             */
            private boolean isLocking;
            private double oldBatchPick;

            public double getOldBatchPick() {
                return oldBatchPick;
            }

            public void setOldBatchPick(double oldBatchPick) {
                this.oldBatchPick = oldBatchPick;
            }

            public boolean isLocking() {
                return isLocking;
            }

            public void setLocking(boolean locking) {
                isLocking = locking;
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
        }


    }
}
