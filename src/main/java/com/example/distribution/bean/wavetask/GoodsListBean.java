/*
 * Models one occupied pick line for an item at a storage position, for display in lists and for
 * unit conversion. It holds three lists by reference through plain getters and setters: per-batch
 * rows (BatchInfoList), task detail rows (GoodsTaskDetailBean) and per-box pick rows
 * (BoxGoodsDetailBean). Quantities exist at the item level and again in each batch, and no code
 * here keeps the two levels in step. getName builds a tab-separated label, and getUnitList serves
 * the unit list to the implemented interface.
 */
package com.example.distribution.bean.wavetask;

import android.text.TextUtils;

import com.example.distribution.activity.R;

import df.jky.pda.common.bean.IAssistBarcodeAndUnitCountRate;
import df.jky.pda.common.bean.IBatch;
import df.jky.pda.common.bean.IItemName;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;

import java.util.List;

/**
 * 已占用的任务明细bean
 */
public class GoodsListBean implements IItemName, IAssistBarcodeAndUnitCountRate {

    /**
     * 拣货标识
     */
    private int position;

    /**
     * 是否完成了库位校验
     */
    private boolean isConfirmPos;

    /**
     * Boxed Double, so it is null until set, unlike the primitive quantity fields, which default
     * to 0; code that unboxes it must handle null first.
     */
    private Double actualCount;

    /**
     * 库存,
     * 若是拣货任务，该数字默认0
     * 若是补货任务，该数字是货品当前实际库存
     */
    private double stock;

    /**
     * getName always appends this position name as its first labelled part, whether or not it is
     * empty.
     */
    private String positionsName;

    private String positionsId;

    private String skuId;

    /**
     * Stored as a string rather than a boolean; nothing in this class interprets its value.
     */
    private String isBatch;

    /**
     * Also a string flag, stored and returned exactly as given.
     */
    private String isSn;

    /**
     * getName does not show this value as stored; it shows it only after BarcodeUtil.baseBarcode
     * has transformed it.
     */
    private String skuBarcode;

    /**
     * 当前待拣货批次信息
     */
    private List<BatchInfoList> batchInfoList;

    /**
     * getName shows this value unchanged, after the main barcode label.
     */
    private String mainBarcode;

    private String goodsName;

    private String goodsNo;

    /**
     * This boxed Integer and the Long below stay null until set, so unboxing either one without a
     * null check can throw.
     */
    private Integer id;

    private Long stockPosGoodsId;

    private String skuName;

    private String unit;

    private String unitAssistShow;

    private ImageBean imgUrl;

    /**
     * Primitive int that defaults to 0; this class only stores it and returns it.
     */
    private int isCertified;

    /**
     * 任务明细列表
     * 若是补货任务，则是客户订单详情
     */
    private List<GoodsTaskDetailBean> taskDetailList;

    /**
     * 占用库存
     */
    private double goodsAmount;

    /**
     * 本次操作数量
     * 若选择性短拣，则会比该数字少
     */
    private double processAmount;

    /**
     * Only its setter changes it; nothing in this class copies processAmount into it, so it stays
     * 0 unless set explicitly.
     */
    private double oldProcessAmount;

    /**
    * 货品所属供应商id
    */
    private String goodsId;

    /**
     * 超拣数量
     */
    private double excessNum;

    /**
     * Two separate over-pick flags sit side by side, each with its own getter and setter; neither
     * is derived from excessNum in this class.
     */
    private boolean isExcessPick;

    /**
     * 是否超拣
     */
    private boolean isExcessPickNew;

    /**
     * 是否被系统选择
     */
    private boolean selected;

    /**
     * 库位名称
     */
    private String stockPositionsName;

    /**
     * 箱明细
     */
    private List<BoxGoodsDetailBean> boxDetailList;

    /**
     * 仓储单位
     */
    private String storageUnit;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isConfirmPos() {
        return isConfirmPos;
    }

    public void setConfirmPos(boolean confirmPos) {
        isConfirmPos = confirmPos;
    }

    public double getStock() {
        return stock;
    }

    public void setStock(double stock) {
        this.stock = stock;
    }

    public double getOldProcessAmount() {
        return oldProcessAmount;
    }

    public void setOldProcessAmount(double oldProcessAmount) {
        this.oldProcessAmount = oldProcessAmount;
    }

    public List<BatchInfoList> getBatchInfoList() {
        return batchInfoList;
    }

    public void setBatchInfoList(List<BatchInfoList> batchInfoList) {
        this.batchInfoList = batchInfoList;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ImageBean getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(ImageBean imgUrl) {
        this.imgUrl = imgUrl;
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

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Long getStockPosGoodsId() {
        return stockPosGoodsId;
    }

    public void setStockPosGoodsId(Long stockPosGoodsId) {
        this.stockPosGoodsId = stockPosGoodsId;
    }

    public int getIsCertified() {
        return isCertified;
    }

    public void setIsCertified(int isCertified) {
        this.isCertified = isCertified;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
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

    public double getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(double goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public double getProcessAmount() {
        return processAmount;
    }

    public void setProcessAmount(double processAmount) {
        this.processAmount = processAmount;
    }

    public Double getActualCount() {
        return actualCount;
    }

    public void setActualCount(Double actualCount) {
        this.actualCount = actualCount;
    }

    public double getExcessNum() {
        return excessNum;
    }

    public void setExcessNum(double excessNum) {
        this.excessNum = excessNum;
    }

    public boolean isExcessPick() {
        return isExcessPick;
    }

    public void setExcessPick(boolean excessPick) {
        isExcessPick = excessPick;
    }

    public boolean isExcessPickNew() {
        return isExcessPickNew;
    }

    public void setExcessPickNew(boolean excessPickNew) {
        isExcessPickNew = excessPickNew;
    }

    /**
     * Builds the display label. The position label resource and positionsName always come first.
     * The name, main barcode and SKU barcode are each added with a tab and their own label only
     * when TextUtils.isEmpty reports them as neither null nor zero-length. Example: positionsName
     * A-01, an empty goodsName and mainBarcode 123 give the position label and A-01, then a tab,
     * the main barcode label and 123. The name and SKU barcode parts are left out.
     */
    @Override
    public String getName() {
        StringBuilder sb = new StringBuilder();
        sb.append(Util.getString(R.string.dis_order_pick_field_position));
        sb.append(StringUtil.val(positionsName));
        if (!TextUtils.isEmpty(goodsName)) {
            // Each separator is written before its optional part, so a skipped part adds neither a
            // tab nor its label.
            sb.append("\t");
            sb.append(Util.getString(R.string.dis_order_pick_field_name));
            sb.append(StringUtil.val(goodsName));
        }
        if (!TextUtils.isEmpty(mainBarcode)) {
            sb.append("\t");
            sb.append(Util.getString(R.string.dis_order_pick_field_mainbarcode));
            sb.append(StringUtil.val(mainBarcode));
        }
        if (!TextUtils.isEmpty(skuBarcode)) {
            sb.append("\t");
            sb.append(Util.getString(R.string.dis_order_pick_field_barcode));
            // Unlike the other parts, the SKU barcode goes through BarcodeUtil.baseBarcode instead
            // of StringUtil.val, so the label can show something different from the stored
            // skuBarcode.
            sb.append(BarcodeUtil.baseBarcode(skuBarcode));
        }
        return sb.toString();
    }

    public List<BoxGoodsDetailBean> getBoxDetailList() {
        return boxDetailList;
    }

    public void setBoxDetailList(List<BoxGoodsDetailBean> boxDetailList) {
        this.boxDetailList = boxDetailList;
    }

    public String getStorageUnit() {
        return storageUnit;
    }

    public void setStorageUnit(String storageUnit) {
        this.storageUnit = storageUnit;
    }

    /**
     * getUnitList returns this same list reference, which is null until setUnitList is called.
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
     * The selected unit is a plain string; this class never checks that it matches an entry in
     * unitList.
     */
    private String selectUnit;

    public String getSelectUnit() {
        return selectUnit;
    }

    public void setSelectUnit(String selectUnit) {
        this.selectUnit = selectUnit;
    }

    public String getStockPositionsName() {
        return stockPositionsName;
    }

    public void setStockPositionsName(String stockPositionsName) {
        this.stockPositionsName = stockPositionsName;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public List<GoodsTaskDetailBean> getTaskDetailList() {
        return taskDetailList;
    }

    public void setTaskDetailList(List<GoodsTaskDetailBean> taskDetailList) {
        this.taskDetailList = taskDetailList;
    }

    /**
     * Per-batch breakdown of the same pick line. It extends IBatch and overrides getBatchNo to
     * return its own batchNo field. It repeats the parent's quantity and over-pick fields, so each
     * batch carries its own occupied, processed, actual and excess amounts, plus an unlock flag.
     * BoxGoodsDetailBean and BoxTaskPickAssistBean refer to instances of this class.
     */
    public static class BatchInfoList extends IBatch {

        /**
         * 占用库存
         */
        private double goodsAmount;

        /**
         * 本次操作数量
         * 若选择性短拣，则会比该数字少
         */
        private double processAmount;

        /**
         * Nullable Double like the outer actualCount, so 0 and "not yet set" are two different
         * states here.
         */
        private Double actualCount;

        private String batchNo;

        private Integer id;

        private Long stockPosGoodsId;

        /**
         * 超拣数量
         */
        private double excessNum;

        private boolean isExcessPick;

        private boolean isExcessPickNew;

        private double oldProcessAmount;

        /**
         * Per-batch unlock flag, false by default; GoodsTaskDetailBean keeps its own separate
         * unlock field.
         */
        private boolean unlock;

        public double getOldProcessAmount() {
            return oldProcessAmount;
        }

        public void setOldProcessAmount(double oldProcessAmount) {
            this.oldProcessAmount = oldProcessAmount;
        }

        public boolean isUnlock() {
            return unlock;
        }

        public void setUnlock(boolean unlock) {
            this.unlock = unlock;
        }

        public double getGoodsAmount() {
            return goodsAmount;
        }

        public void setGoodsAmount(double goodsAmount) {
            this.goodsAmount = goodsAmount;
        }

        public double getProcessAmount() {
            return processAmount;
        }

        public void setProcessAmount(double processAmount) {
            this.processAmount = processAmount;
        }


        /**
         * Overrides the IBatch accessor, so code that works through IBatch sees this batch's own
         * batchNo.
         */
        @Override
        public String getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }


        public Long getStockPosGoodsId() {
            return stockPosGoodsId;
        }

        public void setStockPosGoodsId(Long stockPosGoodsId) {
            this.stockPosGoodsId = stockPosGoodsId;
        }


        public Double getActualCount() {
            return actualCount;
        }

        public void setActualCount(Double actualCount) {
            this.actualCount = actualCount;
        }

        public double getExcessNum() {
            return excessNum;
        }

        public void setExcessNum(double excessNum) {
            this.excessNum = excessNum;
        }

        public boolean isExcessPick() {
            return isExcessPick;
        }

        public void setExcessPick(boolean excessPick) {
            isExcessPick = excessPick;
        }

        public boolean isExcessPickNew() {
            return isExcessPickNew;
        }

        public void setExcessPickNew(boolean excessPickNew) {
            isExcessPickNew = excessPickNew;
        }



    }
}
