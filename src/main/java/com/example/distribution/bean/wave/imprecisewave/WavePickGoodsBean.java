/*
 * Models one goods line in a wave pick: position, goods and SKU identity, barcodes, stock,
 * required and picked quantities, shortage, image and units. It also holds nested batch, wave
 * detail and wave goods detail lists, plus screen state such as selection, the locked position and
 * click and sound flags. Only the position-name and sort-position-name getters change a value,
 * turning null or empty into an empty string; every other getter returns its field as stored.
 * Batches are described by the nested BatchInfoListBean, which extends IBatch and carries its own
 * batch amount, picked amount and earlier picked amount.
 */
package com.example.distribution.bean.wave.imprecisewave;

import android.text.TextUtils;

import com.example.distribution.bean.wave.WaveDetailListBean;
import com.example.distribution.bean.wave.WaveGoodDetailBean;

import df.jky.pda.common.bean.IBatch;
import df.jky.pda.common.bean.ImageBean;

import java.util.List;

/**
 * 波次拣货货品
 *
 */
public class WavePickGoodsBean {
    private String positionsId;
    private String positionsName;
    private String goodsNo;
    private String goodsName;
    private String goodsSeq;
    private String skuId;
    private String skuName;
    private String skuBarcode;
    private String mainBarcode;
    private String goodsAttr;
    /**
     * The batch and serial flags are strings, so callers compare them as text.
     */
    private String isBatch;
    private String isSn;
    /**
     * Stock and the quantities below are doubles, so fractional amounts are kept; unset, they read
     * 0.0.
     */
    private double stock;
    /**
     * Required and picked counts are never compared here, so a picked count above the required
     * count is stored without error.
     */
    private double needPick;
    private double pickCount;
    /**
     * The earlier picked count sits beside pickCount, but nothing here links them; each setter
     * writes only its own field.
     */
    private double oldPickCount;
    private String sortPositionName;
    /**
     * Holds an ImageBean object rather than a string.
     */
    private ImageBean imgUrl;
    private String unit;
    private String unitAssistShow;
    /**
     * Defaults to 0 when no sort number is set.
     */
    private int positionSortNum;
    /**
     * The three lists start as null and are returned without copying, so edits made through a
     * getter change this bean.
     */
    private List<BatchInfoListBean> batchInfoList;
    private List<WaveDetailListBean> waveDetailList;
    private List<WaveGoodDetailBean> waveGoodDetailDTOList;
    private double outOfStockQuantity;//缺货数量（拣了，记录缺货多少）

    private boolean isSelect;//用于多选
    private int position;//锁定拣货判断现在锁定了哪个货位
    private boolean confirmGoods;//确认商品
    /**
     * For this field and isNeedCountSpeeked, the accessors drop the is prefix
     * (isOnClick/setOnClick, isNeedCountSpeeked/setNeedCountSpeeked), so accessor-based tools see
     * properties named onClick and needCountSpeeked.
     */
    private boolean isOnClick;
    /**
     * 区分是否有数据时的声音
     */
    private boolean isNeedCountSpeeked;
    /**
     * This flag and outOfStockQuantity are set separately; setting one does not change the other.
     */
    private boolean outOfStock;//是否缺货

    public double getOutOfStockQuantity() {
        return outOfStockQuantity;
    }

    public void setOutOfStockQuantity(double outOfStockQuantity) {
        this.outOfStockQuantity = outOfStockQuantity;
    }

    public boolean isOutOfStock() {
        return outOfStock;
    }

    public void setOutOfStock(boolean outOfStock) {
        this.outOfStock = outOfStock;
    }


    public int getPositionSortNum() {
        return positionSortNum;
    }

    public void setPositionSortNum(int positionSortNum) {
        this.positionSortNum = positionSortNum;
    }

    public boolean isConfirmGoods() {
        return confirmGoods;
    }

    public void setConfirmGoods(boolean confirmGoods) {
        this.confirmGoods = confirmGoods;
    }

    public double getStock() {
        return stock;
    }

    public void setStock(double stock) {
        this.stock = stock;
    }

    public String getGoodsAttr() {
        return goodsAttr;
    }

    public void setGoodsAttr(String goodsAttr) {
        this.goodsAttr = goodsAttr;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public String getPositionsName() {
        // TextUtils.isEmpty is true for both null and "", so either case returns "" and callers
        // can display or concatenate the result without a null check. For example, null gives ""
        // and "A-01" gives "A-01".
        if (TextUtils.isEmpty(positionsName)) return "";
        return positionsName;
    }

    public void setPositionsName(String positionsName) {
        this.positionsName = positionsName;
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

    public String getUnit() {
        return unit;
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

    public List<BatchInfoListBean> getBatchInfoList() {
        return batchInfoList;
    }

    public void setBatchInfoList(List<BatchInfoListBean> batchInfoList) {
        this.batchInfoList = batchInfoList;
    }

    public String getSortPositionName() {
        // Follows the same rule as getPositionsName: a null or empty sort position name comes back
        // as "".
        if (TextUtils.isEmpty(sortPositionName)) return "";
        return sortPositionName;
    }

    public void setSortPositionName(String sortPositionName) {
        this.sortPositionName = sortPositionName;
    }

    public List<WaveDetailListBean> getWaveDetailList() {
        return waveDetailList;
    }

    public void setWaveDetailList(List<WaveDetailListBean> waveDetailList) {
        this.waveDetailList = waveDetailList;
    }

    public List<WaveGoodDetailBean> getWaveGoodDetailDTOList() {
        return waveGoodDetailDTOList;
    }

    public void setWaveGoodDetailDTOList(List<WaveGoodDetailBean> waveGoodDetailDTOList) {
        this.waveGoodDetailDTOList = waveGoodDetailDTOList;
    }

    public String getGoodsSeq() {
        return goodsSeq;
    }

    public void setGoodsSeq(String goodsSeq) {
        this.goodsSeq = goodsSeq;
    }

    public double getOldPickCount() {
        return oldPickCount;
    }

    public void setOldPickCount(double oldPickCount) {
        this.oldPickCount = oldPickCount;
    }

    public boolean isNeedCountSpeeked() {
        return isNeedCountSpeeked;
    }

    public void setNeedCountSpeeked(boolean needCountSpeeked) {
        isNeedCountSpeeked = needCountSpeeked;
    }

    public boolean isOnClick() {
        return isOnClick;
    }

    public void setOnClick(boolean onClick) {
        isOnClick = onClick;
    }

    /**
     * Batch amount, batch pick and the earlier batch pick are independent doubles that default to
     * 0.0, and no link is kept between them.
     */
    public static class BatchInfoListBean extends IBatch {
        /**
         * 是否锁定库存
         */
        private boolean isLocking;
        private String batchNo;
        private String batchId;
        private double batchAmount;
        private double batchPick;
        /**
         * Sits beside batchPick the same way oldPickCount sits beside pickCount; each setter
         * writes only its own field, so keeping the two in step is left to callers.
         */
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

        public String getBatchId() {
            return batchId;
        }

        public void setBatchId(String batchId) {
            this.batchId = batchId;
        }

        /**
         * Satisfies IBatch's getBatchNo from this class's own field, so IBatch callers get
         * whatever setBatchNo last stored, or null if it was never set.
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
    }
}
