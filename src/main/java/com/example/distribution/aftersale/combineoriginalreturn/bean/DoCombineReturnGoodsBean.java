/*
 * Models a combined return task. The header holds the recommended position, overall needed and
 * picked quantities, and a goods list read from the JSON key goodDTOList. Each item carries its
 * units, batches, detail rows and labels. The header implements IHeadPopup, and getName gives the
 * position name, or a fixed placeholder when the name is empty. Items serve the unit-conversion
 * interfaces by returning unit and storageUnit, and batches split further into per-order rows. No
 * code here links header totals to item totals, so callers must keep them consistent.
 */
package com.example.distribution.aftersale.combineoriginalreturn.bean;

import android.text.TextUtils;

import com.example.distribution.aftersale.bean.LabelBean;
import com.example.distribution.bean.IQuantityConversion;
import com.example.distribution.widget.PaneDistBean;
import com.google.gson.annotations.SerializedName;

import df.jky.pda.common.bean.IAssistBarcodeAndUnitCountRate;
import df.jky.pda.common.bean.IBatch;
import df.jky.pda.common.bean.IHeadPopup;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.ReceiveGoods;

import java.util.ArrayList;
import java.util.List;

public class DoCombineReturnGoodsBean implements IHeadPopup {

    private String positionName; //推荐库位名称 传入改值进行头部推荐库位显示
    /**
     * Stored separately from positionName: the assigned flag does not imply a non-empty name, and
     * isEmptyPosition checks only the name.
     */
    private boolean assignedPosition;
    private boolean hasProcessInit;
    private String positionsId;
    /**
     * A double, so fractional quantities such as 1.5 are kept as given. Like pickCount, it is
     * stored as set and is never summed from goodList.
     */
    private double needPick;
    private double pickCount;
    /**
     * Gson reads and writes this field under the JSON key goodDTOList, not goodList. If the key is
     * absent the list stays null, so callers must check before iterating.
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

    public void setGoodList(List<GoodListBean> goodList) {
        this.goodList = goodList;
    }

    public boolean isHasProcessInit() {
        return hasProcessInit;
    }

    public void setHasProcessInit(boolean hasProcessInit) {
        this.hasProcessInit = hasProcessInit;
    }

    /**
     * Shown through IHeadPopup in the header. TextUtils.isEmpty treats both null and "" as empty,
     * so either value yields the placeholder 无推荐货位 (no recommended position). Any other value,
     * even a string of spaces, is returned unchanged.
     */
    @Override
    public String getName() {
        if (isEmptyPosition()) {
            return "无推荐货位";
        }
        return positionName;
    }

    public boolean isEmptyPosition() {
        return TextUtils.isEmpty(positionName);
    }

    public boolean isAssignedPosition() {
        return assignedPosition;
    }

    public void setAssignedPosition(boolean assignedPosition) {
        this.assignedPosition = assignedPosition;
    }

    /**
     * 货品列表
     */
    public static class GoodListBean implements IAssistBarcodeAndUnitCountRate, IQuantityConversion {
        /**
         * An int, so it is 0 until setPosition is called. Nothing in this class reads it.
         */
        private int position;
        /**
         * Starts false for every new item and changes only through setSelected.
         */
        private boolean isSelected = false;
        private String goodsName;
        private String mainBarcode;
        private String skuName;
        private String skuBarcode;
        private ImageBean imgUrl;
        private String goodsNo;
        /**
         * isBatch and isSn are Strings, not booleans. They are passed through as received and
         * nothing here parses them.
         */
        private String isBatch;
        private String isSn;
        private String unit;//系统使用的商品库存单位
        private String unitAssistShow;//辅助单位
        private double needPick;//退货数量
        private double pickCount;//已拣数量
        /**
         * May be null until set. Each entry carries its own stock, picked and pre-scan picked
         * amounts, and can split further into order rows.
         */
        private List<BatchInfoListBean> batchInfoList;
        /**
         * Detail rows extend PaneDistBean and add a gift flag and a gift count.
         */
        private List<DetailListBean> detailList;
        private String positionsId;
        private String positionsName;
        private String skuId;
        private boolean barcodeScanned = false;//是否通过条码扫描的
        private String goodsAttr;


        /**
         * A second count kept beside pickCount and set only through its own setter. Nothing here
         * copies pickCount into it, so callers decide when the earlier value is saved.
         */
        private double oldPickCount;
        /**
         * Returned through getUnitList for the conversion interfaces, and null until set.
         */
        private List<ReceiveGoods.UnitInfo> unitList;
        private String storageUnit;//仓库拣货使用的单位
        private String selectStorageUnit;//入库单选择的单位(从unitList中选择的)
        private String positionStorageUnit;//货位使用的单位
        /**
         * Final and created empty, so it is never null and has no setter. getLabelList returns
         * this same list, so callers change labels by adding to it or clearing it in place.
         */
        private final List<LabelBean> labelList = new ArrayList<>();
        private String ownerId;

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
         * getUnit and getTargetUnit give IQuantityConversion the unit and storageUnit fields.
         * selectStorageUnit and positionStorageUnit are returned by neither, so changing them does
         * not change what these overrides report.
         */
        @Override
        public String getUnit() {
            return unit;
        }

        @Override
        public String getTargetUnit() {
            return storageUnit;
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

        public boolean isBarcodeScanned() {
            return barcodeScanned;
        }

        public void setBarcodeScanned(boolean barcodeScanned) {
            this.barcodeScanned = barcodeScanned;
        }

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

        public List<LabelBean> getLabelList() {
            return labelList;
        }

        /**
         * 商品明细
         */
        public static class DetailListBean extends PaneDistBean {
            private String isGift;//是否赠品
            /**
             * Defaults to 0.0 and changes only through setGiftCount. It is not tied to isGift in
             * any way.
             */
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
         * 批次与库位
         */
        public static class BatchInfoListBean extends IBatch {
            private String batchNo;
            private double batchAmount; //批次库存量
            private double batchPick; //批次已拣
            private double oldBatchPick;//扫描前批次拣货数量

            /**
             * Splits this batch by order row, each row with its own amount and pick count. Nothing
             * here keeps the row sums equal to batchAmount or batchPick.
             */
            private List<BatchInfoRowNoDTO> batchRowNoList;
            /**
             * Defaults to false and changes only through setLocking. No logic in this class reads
             * it.
             */
            private boolean isLocking;

            /**
             * Kept apart from batchPick, and no code here copies one into the other, so saving the
             * value before a scan is the caller's job.
             */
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

            /**
             * Fulfils the IBatch accessor with this class's own batchNo field, which is null until
             * setBatchNo is called.
             */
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

            public List<BatchInfoRowNoDTO> getBatchRowNoList() {
                return batchRowNoList;
            }

            public void setBatchRowNoList(List<BatchInfoRowNoDTO> batchRowNoList) {
                this.batchRowNoList = batchRowNoList;
            }

            /**
             * One order row's share of a batch: amount, picked count, the order id as a long, and
             * a row number kept as a String. DoStartReturnBean keeps its rowNo as an Integer
             * instead.
             */
            public static class BatchInfoRowNoDTO {
                private double batchAmount;
                private double batchPick;
                /**
                 * A long, so it is 0, not null, when never set.
                 */
                private long orderId;
                private String rowNo;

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

                public long getOrderId() {
                    return orderId;
                }

                public void setOrderId(long orderId) {
                    this.orderId = orderId;
                }

                public String getRowNo() {
                    return rowNo;
                }

                public void setRowNo(String rowNo) {
                    this.rowNo = rowNo;
                }
            }
        }
    }

}
