/*
 * Holds an order loaded for check-out and what is needed to check its goods against it. The outer
 * class carries the order head (ids, order numbers, owner, shop, logistics, picker, memos,
 * reminders, flags and weight estimate) and a list of GoodsListBean lines. Each line holds its
 * SKU, barcodes, names, units and counts. It links down to PositionListBean entries for where to
 * pick, BatchListBean entries for which batches, and GoodsBoxBean entries for which boxes.
 * GoodsListBean can be shallow-copied with clone, and its batch number doubles as its item name.
 */
package jky.df.pda.goodslocation.bean;

import df.jky.pda.common.addbatch.bean.BatchSerialInfoBean;
import df.jky.pda.common.bean.CBarCode;
import df.jky.pda.common.bean.IItemName;

import df.jky.pda.common.fast_out_warehouse.bean.FlagDataBean;

import df.jky.pda.router.bean.ErpSkuUnitInfo;

import df.jky.pda.common.bean.ImageBean;

import df.jky.pda.common.bean.SerialAndSerial2Bean;

import df.jky.pda.common.bean.ReceiveGoods;

import java.util.List;

/**
 * An order loaded for check-out: head, marks and memos, and its goods lines with batches, positions and boxes.
 */
public class OutStoreGoodsBean {
    /**
     * batchList and batchInfoList share the same element type but are separate fields. Setting one
     * leaves the other untouched, so code reading batches must use the field its data was put in.
     */
    private List<BatchSerialInfoBean.BatchinfoBean> batchList;
    /**
     * flagIds is a single String at order level, while orderFlagList holds FlagDataBean entries.
     * Nothing here keeps the two in step, so updating one does not update the other.
     */
    private String flagIds;
    private String orderId;
    private String ownerId;
    /**
     * The memo list, like every list field in this file, is null until set and is returned as the
     * stored reference, not a copy.
     */
    private List<String> additionalMemoList;
    private List<BatchSerialInfoBean.BatchinfoBean> batchInfoList;
    private String buyerMemo;
    /**
     * erporderNo, orderNo and platOrderNo are three separate order numbers kept as plain Strings.
     * No link between them is kept here, so each must be filled on its own.
     */
    private String erporderNo;
    /**
     * estimateWeight is a String, so it is shown or sent as text and needs parsing for any
     * arithmetic.
     */
    private String estimateWeight;
    private String gatherPosition;
    /**
     * The order's goods lines. Each GoodsListBean also has its own orderId and ownerId fields, and
     * nothing in this class copies the head's values into them, so they stay null unless filled
     * separately.
     */
    private List<OutStoreGoodsBean.GoodsListBean> goodsList;
    /**
     * isPositionStock is an int flag that reads 0 until set, not a boolean.
     */
    private int isPositionStock;
    private String logisticId;
    private String logisticName;
    private String logisticNo;
    private List<FlagDataBean> orderFlagList;
    /**
     * A nested AddrAndLogsticBean, separate from the logisticId, logisticName and logisticNo
     * Strings above. Setting one does not change the others, and it stays null unless set.
     */
    private AddrAndLogsticBean orderInfoUpdateResponse;
    private String orderNo;
    private String orderType;
    private String ownerName;
    private String packId;
    /**
     * picker holds a display value and pickerId an id; they are independent Strings, so changing
     * the picker means setting both.
     */
    private String picker;
    private String pickerId;
    private String platOrderNo;
    private String sellerMemo;
    private String shopId;
    private String specialReminding;
    private String warehouseId;
    /**
     * hasPackMaterialRegister is a plain boolean starting false. Its getter follows the isX
     * naming, so it reads isHasPackMaterialRegister.
     */
    private boolean hasPackMaterialRegister;

    public List<BatchSerialInfoBean.BatchinfoBean> getBatchList() {
        return batchList;
    }

    public void setBatchList(List<BatchSerialInfoBean.BatchinfoBean> batchList) {
        this.batchList = batchList;
    }

    public String getFlagIds() {
        return flagIds;
    }

    public void setFlagIds(String flagIds) {
        this.flagIds = flagIds;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public List<String> getAdditionalMemoList() {
        return additionalMemoList;
    }

    public void setAdditionalMemoList(List<String> additionalMemoList) {
        this.additionalMemoList = additionalMemoList;
    }

    public List<BatchSerialInfoBean.BatchinfoBean> getBatchInfoList() {
        return batchInfoList;
    }

    public void setBatchInfoList(List<BatchSerialInfoBean.BatchinfoBean> batchInfoList) {
        this.batchInfoList = batchInfoList;
    }

    public String getBuyerMemo() {
        return buyerMemo;
    }

    public void setBuyerMemo(String buyerMemo) {
        this.buyerMemo = buyerMemo;
    }

    public String getErporderNo() {
        return erporderNo;
    }

    public void setErporderNo(String erporderNo) {
        this.erporderNo = erporderNo;
    }

    public String getEstimateWeight() {
        return estimateWeight;
    }

    public void setEstimateWeight(String estimateWeight) {
        this.estimateWeight = estimateWeight;
    }

    public String getGatherPosition() {
        return gatherPosition;
    }

    public void setGatherPosition(String gatherPosition) {
        this.gatherPosition = gatherPosition;
    }

    /**
     * Returns the stored goods list itself, so edits to lines or to the list through it change
     * this order directly.
     */
    public List<OutStoreGoodsBean.GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<OutStoreGoodsBean.GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    public int getIsPositionStock() {
        return isPositionStock;
    }

    public void setIsPositionStock(int isPositionStock) {
        this.isPositionStock = isPositionStock;
    }

    public String getLogisticId() {
        return logisticId;
    }

    public void setLogisticId(String logisticId) {
        this.logisticId = logisticId;
    }

    public String getLogisticName() {
        return logisticName;
    }

    public void setLogisticName(String logisticName) {
        this.logisticName = logisticName;
    }

    public String getLogisticNo() {
        return logisticNo;
    }

    public void setLogisticNo(String logisticNo) {
        this.logisticNo = logisticNo;
    }

    public List<FlagDataBean> getOrderFlagList() {
        return orderFlagList;
    }

    public void setOrderFlagList(List<FlagDataBean> orderFlagList) {
        this.orderFlagList = orderFlagList;
    }

    public AddrAndLogsticBean getOrderInfoUpdateResponse() {
        return orderInfoUpdateResponse;
    }

    public void setOrderInfoUpdateResponse(AddrAndLogsticBean orderInfoUpdateResponse) {
        this.orderInfoUpdateResponse = orderInfoUpdateResponse;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public String getPicker() {
        return picker;
    }

    public void setPicker(String picker) {
        this.picker = picker;
    }

    public String getPickerId() {
        return pickerId;
    }

    public void setPickerId(String pickerId) {
        this.pickerId = pickerId;
    }

    public String getPlatOrderNo() {
        return platOrderNo;
    }

    public void setPlatOrderNo(String platOrderNo) {
        this.platOrderNo = platOrderNo;
    }

    public String getSellerMemo() {
        return sellerMemo;
    }

    public void setSellerMemo(String sellerMemo) {
        this.sellerMemo = sellerMemo;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getSpecialReminding() {
        return specialReminding;
    }

    public void setSpecialReminding(String specialReminding) {
        this.specialReminding = specialReminding;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public boolean isHasPackMaterialRegister() {
        return hasPackMaterialRegister;
    }

    public void setHasPackMaterialRegister(boolean hasPackMaterialRegister) {
        this.hasPackMaterialRegister = hasPackMaterialRegister;
    }

    /**
     * One box holding part of a goods line. It records the box number, batch, SKU count in the
     * box, the serial numbers in it and the box's maximum count.
     */
    public static class GoodsBoxBean {
        private String batchNo;
        /**
         * isSplitBox is a boxed Integer, so it can be null as well as a number. Unboxing it into
         * an int without a null check throws a NullPointerException.
         */
        private Integer isSplitBox;
        private double boxMaxCount;
        private String boxNo;
        /**
         * skuCount and boxMaxCount are doubles starting at 0.0. Nothing here stops skuCount from
         * exceeding boxMaxCount or from going negative.
         */
        private double skuCount;
        private List<String> snList;

        public GoodsBoxBean() {
        }

        /**
         * Sets every field except isSplitBox, which stays null. The argument order puts boxNo
         * before batchNo, and skuCount before snList and boxMaxCount, which differs from the field
         * order above.
         */
        public GoodsBoxBean(String boxNo, String batchNo, double skuCount, List<String> snList, double boxMaxCount) {
            this.boxNo = boxNo;
            this.batchNo = batchNo;
            this.skuCount = skuCount;
            this.snList = snList;
            this.boxMaxCount = boxMaxCount;
        }

        public String getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }

        public Integer getIsSplitBox() {
            return isSplitBox;
        }

        public void setIsSplitBox(Integer isSplitBox) {
            this.isSplitBox = isSplitBox;
        }

        public double getBoxMaxCount() {
            return boxMaxCount;
        }

        public void setBoxMaxCount(double boxMaxCount) {
            this.boxMaxCount = boxMaxCount;
        }

        public String getBoxNo() {
            return boxNo;
        }

        public void setBoxNo(String boxNo) {
            this.boxNo = boxNo;
        }

        public double getSkuCount() {
            return skuCount;
        }

        public void setSkuCount(double skuCount) {
            this.skuCount = skuCount;
        }

        public List<String> getSnList() {
            return snList;
        }

        public void setSnList(List<String> snList) {
            this.snList = snList;
        }
    }

    /**
     * One goods line of the order. It implements CBarCode and IItemName and is Cloneable, so a
     * line can be copied before its fields are changed.
     */
    public static class GoodsListBean implements CBarCode, IItemName, Cloneable {
        private String batchId;
        private String batchNo;
        /**
         * checkCount is a String, while pickedCount, currentPickedCount, sellCount and
         * batchReplaceCount are doubles. Comparing checked against picked quantities therefore
         * needs parsing on the checkCount side.
         */
        private String checkCount;
        /**
         * The line carries a single positionId and positionName and also a positionList of
         * PositionListBean entries. The single fields and the list are independent, and neither is
         * derived from the other here.
         */
        private String positionId;
        private String positionName;
        private String unitAssistShow;
        private String approvalNo;
        /**
         * batchList holds BatchListBean entries for this line only. It is separate from the
         * order-level batch lists, which use a different element type.
         */
        private List<BatchListBean> batchList;
        private double batchReplaceCount;
        /**
         * boxIdList and boxNoList are two separate String lists. No code here keeps their lengths
         * or order matched, so pairing them by index relies on how they were filled.
         */
        private List<String> boxIdList;
        private List<String> boxNoList;
        /**
         * pickedCount and currentPickedCount are separate doubles, and setting one does not update
         * the other.
         */
        private double currentPickedCount;
        /**
         * currentSnList and serialList hold plain serial strings, while snAndSn2List and snList
         * hold SerialAndSerial2Bean pairs. All four are independent lists.
         */
        private List<String> currentSnList;
        private String detailId;
        private String flagData;
        private String flagIds;
        /**
         * giftCount is a String, while isGift is an int flag. The two are not tied together, so a
         * gift line's count must be read from giftCount and parsed.
         */
        private String giftCount;
        private String goodsAlias;
        private String goodsAttr;
        /**
         * The boxes this line's goods sit in, each a GoodsBoxBean. It is null until set, and it is
         * shared with any clone of the line.
         */
        private List<GoodsBoxBean> goodsBoxInfos;
        private List<FlagDataBean> goodsFlagList;
        private String goodsId;
        private String goodsName;
        private String goodsNameEn;
        private String goodsNo;
        /**
         * goodsSeq is an int starting at 0. Nothing here makes it unique across the order's lines.
         */
        private int goodsSeq;
        private String id;
        /**
         * img is an ImageBean and imgUrl a String. They are separate fields, so setting one leaves
         * the other as it was.
         */
        private ImageBean img;
        private String imgUrl;
        /**
         * isBatch, isMaterial and isSn are Strings here, whereas isGift and isPackageInfo are
         * ints, and BoxBean keeps its is* flags as ints. Comparing a String flag with an int value
         * needs a conversion first.
         */
        private String isBatch;
        private int isGift;
        private String isMaterial;
        private int isPackageInfo;
        private String isSn;
        private String mainBarcode;
        private String outerSku;
        private double pickedCount;
        private List<OutStoreGoodsBean.GoodsListBean.PositionListBean> positionList;
        private String productionDepart;
        private double sellCount;
        private List<String> serialList;
        private String skuBarcode;
        private String skuId;
        private String skuName;
        private List<SerialAndSerial2Bean> snAndSn2List;
        private List<SerialAndSerial2Bean> snList;
        private String storageUnit;
        private String tradeGoodsNO;
        private String tradeName;
        private String tradeSpec;
        private String unit;
        /**
         * unitInfos (ErpSkuUnitInfo) and unitList (ReceiveGoods.UnitInfo) are two unit lists of
         * different types kept side by side, and neither is built from the other here.
         */
        private List<ErpSkuUnitInfo> unitInfos;
        private List<ReceiveGoods.UnitInfo> unitList;
        /**
         * deductedSelfSnList, scanBarcoded, wrongRemarked and lastDeal are booleans that start
         * false. Nothing in this class sets them except their own setters.
         */
        private boolean deductedSelfSnList;
        private boolean scanBarcoded;
        private boolean wrongRemarked;
        private boolean lastDeal;
        /**
         * Line-level orderId and ownerId, independent of the head's fields of the same names.
         */
        private String orderId;
        private String ownerId;

        /** Shown in the batch chooser. */
        @Override
        public String getName() {
            // Returns batchNo as is, so a line with no batch gives null as its name.
            return batchNo;
        }

        /**
         * Returns a shallow copy made by Object.clone. Every scalar field is copied, but all lists
         * and the ImageBean are shared with the original, so changing an element or adding to a
         * list through the copy also changes the original. Only assigning a new value through a
         * setter separates the copy from the original.
         */
        @Override
        public GoodsListBean clone() {
            try {
                return (GoodsListBean) super.clone();
            } catch (CloneNotSupportedException e) {
                // Cannot happen, because the class implements Cloneable. The catch only satisfies
                // the checked exception and rethrows it as an AssertionError.
                throw new AssertionError(e);
            }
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

        public String getCheckCount() {
            return checkCount;
        }

        public void setCheckCount(String checkCount) {
            this.checkCount = checkCount;
        }

        public String getPositionId() {
            return positionId;
        }

        public void setPositionId(String positionId) {
            this.positionId = positionId;
        }

        public String getPositionName() {
            return positionName;
        }

        public void setPositionName(String positionName) {
            this.positionName = positionName;
        }

        public String getUnitAssistShow() {
            return unitAssistShow;
        }

        public void setUnitAssistShow(String unitAssistShow) {
            this.unitAssistShow = unitAssistShow;
        }

        public String getApprovalNo() {
            return approvalNo;
        }

        public void setApprovalNo(String approvalNo) {
            this.approvalNo = approvalNo;
        }

        public List<BatchListBean> getBatchList() {
            return batchList;
        }

        public void setBatchList(List<BatchListBean> batchList) {
            this.batchList = batchList;
        }

        public double getBatchReplaceCount() {
            return batchReplaceCount;
        }

        public void setBatchReplaceCount(double batchReplaceCount) {
            this.batchReplaceCount = batchReplaceCount;
        }

        public List<String> getBoxIdList() {
            return boxIdList;
        }

        public void setBoxIdList(List<String> boxIdList) {
            this.boxIdList = boxIdList;
        }

        public List<String> getBoxNoList() {
            return boxNoList;
        }

        public void setBoxNoList(List<String> boxNoList) {
            this.boxNoList = boxNoList;
        }

        public double getCurrentPickedCount() {
            return currentPickedCount;
        }

        public void setCurrentPickedCount(double currentPickedCount) {
            this.currentPickedCount = currentPickedCount;
        }

        public List<String> getCurrentSnList() {
            return currentSnList;
        }

        public void setCurrentSnList(List<String> currentSnList) {
            this.currentSnList = currentSnList;
        }

        public String getDetailId() {
            return detailId;
        }

        public void setDetailId(String detailId) {
            this.detailId = detailId;
        }

        public String getFlagData() {
            return flagData;
        }

        public void setFlagData(String flagData) {
            this.flagData = flagData;
        }

        public String getFlagIds() {
            return flagIds;
        }

        public void setFlagIds(String flagIds) {
            this.flagIds = flagIds;
        }

        public String getGiftCount() {
            return giftCount;
        }

        public void setGiftCount(String giftCount) {
            this.giftCount = giftCount;
        }

        public String getGoodsAlias() {
            return goodsAlias;
        }

        public void setGoodsAlias(String goodsAlias) {
            this.goodsAlias = goodsAlias;
        }

        public String getGoodsAttr() {
            return goodsAttr;
        }

        public void setGoodsAttr(String goodsAttr) {
            this.goodsAttr = goodsAttr;
        }

        public List<GoodsBoxBean> getGoodsBoxInfos() {
            return goodsBoxInfos;
        }

        public void setGoodsBoxInfos(List<GoodsBoxBean> goodsBoxInfos) {
            this.goodsBoxInfos = goodsBoxInfos;
        }

        public List<FlagDataBean> getGoodsFlagList() {
            return goodsFlagList;
        }

        public void setGoodsFlagList(List<FlagDataBean> goodsFlagList) {
            this.goodsFlagList = goodsFlagList;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsNameEn() {
            return goodsNameEn;
        }

        public void setGoodsNameEn(String goodsNameEn) {
            this.goodsNameEn = goodsNameEn;
        }

        public String getGoodsNo() {
            return goodsNo;
        }

        public void setGoodsNo(String goodsNo) {
            this.goodsNo = goodsNo;
        }

        public int getGoodsSeq() {
            return goodsSeq;
        }

        public void setGoodsSeq(int goodsSeq) {
            this.goodsSeq = goodsSeq;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public ImageBean getImg() {
            return img;
        }

        public void setImg(ImageBean img) {
            this.img = img;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getIsBatch() {
            return isBatch;
        }

        public void setIsBatch(String isBatch) {
            this.isBatch = isBatch;
        }

        public int getIsGift() {
            return isGift;
        }

        public void setIsGift(int isGift) {
            this.isGift = isGift;
        }

        public String getIsMaterial() {
            return isMaterial;
        }

        public void setIsMaterial(String isMaterial) {
            this.isMaterial = isMaterial;
        }

        public int getIsPackageInfo() {
            return isPackageInfo;
        }

        public void setIsPackageInfo(int isPackageInfo) {
            this.isPackageInfo = isPackageInfo;
        }

        public String getIsSn() {
            return isSn;
        }

        public void setIsSn(String isSn) {
            this.isSn = isSn;
        }

        public String getMainBarcode() {
            return mainBarcode;
        }

        public void setMainBarcode(String mainBarcode) {
            this.mainBarcode = mainBarcode;
        }

        public String getOuterSku() {
            return outerSku;
        }

        public void setOuterSku(String outerSku) {
            this.outerSku = outerSku;
        }

        public double getPickedCount() {
            return pickedCount;
        }

        public void setPickedCount(double pickedCount) {
            this.pickedCount = pickedCount;
        }

        public List<OutStoreGoodsBean.GoodsListBean.PositionListBean> getPositionList() {
            return positionList;
        }

        public void setPositionList(List<OutStoreGoodsBean.GoodsListBean.PositionListBean> positionList) {
            this.positionList = positionList;
        }

        public String getProductionDepart() {
            return productionDepart;
        }

        public void setProductionDepart(String productionDepart) {
            this.productionDepart = productionDepart;
        }

        public double getSellCount() {
            return sellCount;
        }

        public void setSellCount(double sellCount) {
            this.sellCount = sellCount;
        }

        public List<String> getSerialList() {
            return serialList;
        }

        public void setSerialList(List<String> serialList) {
            this.serialList = serialList;
        }

        public String getSkuBarcode() {
            return skuBarcode;
        }

        public void setSkuBarcode(String skuBarcode) {
            this.skuBarcode = skuBarcode;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        /**
         * Returns the stored list, which is also shared with any clone of this line.
         */
        public List<SerialAndSerial2Bean> getSnAndSn2List() {
            return snAndSn2List;
        }

        public void setSnAndSn2List(List<SerialAndSerial2Bean> snAndSn2List) {
            this.snAndSn2List = snAndSn2List;
        }

        public List<SerialAndSerial2Bean> getSnList() {
            return snList;
        }

        public void setSnList(List<SerialAndSerial2Bean> snList) {
            this.snList = snList;
        }

        public String getStorageUnit() {
            return storageUnit;
        }

        public void setStorageUnit(String storageUnit) {
            this.storageUnit = storageUnit;
        }

        public String getTradeGoodsNO() {
            return tradeGoodsNO;
        }

        public void setTradeGoodsNO(String tradeGoodsNO) {
            this.tradeGoodsNO = tradeGoodsNO;
        }

        public String getTradeName() {
            return tradeName;
        }

        public void setTradeName(String tradeName) {
            this.tradeName = tradeName;
        }

        public String getTradeSpec() {
            return tradeSpec;
        }

        public void setTradeSpec(String tradeSpec) {
            this.tradeSpec = tradeSpec;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public List<ErpSkuUnitInfo> getUnitInfos() {
            return unitInfos;
        }

        public void setUnitInfos(List<ErpSkuUnitInfo> unitInfos) {
            this.unitInfos = unitInfos;
        }

        public List<ReceiveGoods.UnitInfo> getUnitList() {
            return unitList;
        }

        public void setUnitList(List<ReceiveGoods.UnitInfo> unitList) {
            this.unitList = unitList;
        }

        public boolean isDeductedSelfSnList() {
            return deductedSelfSnList;
        }

        public void setDeductedSelfSnList(boolean deductedSelfSnList) {
            this.deductedSelfSnList = deductedSelfSnList;
        }

        public boolean isScanBarcoded() {
            return scanBarcoded;
        }

        public void setScanBarcoded(boolean scanBarcoded) {
            this.scanBarcoded = scanBarcoded;
        }

        public boolean isWrongRemarked() {
            return wrongRemarked;
        }

        public void setWrongRemarked(boolean wrongRemarked) {
            this.wrongRemarked = wrongRemarked;
        }

        public boolean isLastDeal() {
            return lastDeal;
        }

        public void setLastDeal(boolean lastDeal) {
            this.lastDeal = lastDeal;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public void setOwnerId(String ownerId) {
            this.ownerId = ownerId;
        }

        /**
         * One pick location for the line: the position id and name, the batch there, and the
         * quantity to pick from it as a double.
         */
        public static class PositionListBean {
            private String positionId;
            private String positionName;
            private String batchNo;
            /**
             * needPick starts at 0.0. No sign or range check is made, so a negative or fractional
             * value is kept as given.
             */
            private double needPick;

            public String getPositionId() {
                return positionId;
            }

            public void setPositionId(String positionId) {
                this.positionId = positionId;
            }

            public String getPositionName() {
                return positionName;
            }

            public void setPositionName(String positionName) {
                this.positionName = positionName;
            }

            public String getBatchNo() {
                return batchNo;
            }

            public void setBatchNo(String batchNo) {
                this.batchNo = batchNo;
            }

            public double getNeedPick() {
                return needPick;
            }

            public void setNeedPick(double needPick) {
                this.needPick = needPick;
            }
        }

        /**
         * One batch available to the line at one position. It holds the batch and position ids and
         * names, the counts, and the unit text shown with them.
         */
        public static class BatchListBean {
            private String batchId;
            private String batchNo;
            private String positionId;
            private String positionName;
            /**
             * batchCount, posBatchCount and checkCount are all Strings. Checking a count against
             * the batch or position stock means parsing them, and an unset value stays null.
             */
            private String batchCount;
            private String posBatchCount;
            private String checkCount;
            private String unitAssistShow;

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

            public String getPositionId() {
                return positionId;
            }

            public void setPositionId(String positionId) {
                this.positionId = positionId;
            }

            public String getPositionName() {
                return positionName;
            }

            public void setPositionName(String positionName) {
                this.positionName = positionName;
            }

            public String getBatchCount() {
                return batchCount;
            }

            public void setBatchCount(String batchCount) {
                this.batchCount = batchCount;
            }

            public String getPosBatchCount() {
                return posBatchCount;
            }

            public void setPosBatchCount(String posBatchCount) {
                this.posBatchCount = posBatchCount;
            }

            public String getCheckCount() {
                return checkCount;
            }

            public void setCheckCount(String checkCount) {
                this.checkCount = checkCount;
            }

            public String getUnitAssistShow() {
                return unitAssistShow;
            }

            public void setUnitAssistShow(String unitAssistShow) {
                this.unitAssistShow = unitAssistShow;
            }
        }
    }
}
